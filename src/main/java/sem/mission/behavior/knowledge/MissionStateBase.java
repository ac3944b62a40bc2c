package sem.mission.behavior.knowledge;

// TODO Analog of NavigationalFactsBase here for Agent and Model Missions
// Including missionKnowledge doe the earlier developed approach.
// Agent and Model mission are supposed to co-exist.
public class MissionStateBase {

}
