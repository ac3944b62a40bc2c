/*
 * Fixed set of procedure answers, each holding the display text that toString returns, with
 * package-private checks for four of the five values.
 */
package sem.mission.behavior.procedures;

/**
 * Enum used by procedures executed in tasks.
 */
public enum Answer {
    ANSWER_NOT_FOUND("Answer not found")
    ,NO("No")
    ,YES("Yes")
    ,SPIN_TO_THE_LEFT("Spin to the left")
    ,SPIN_TO_THE_RIGHT("Spin to the right")
    ;

    private final String text;

    Answer(String text) {
        this.text = text;
    }

    /**
     * Identity comparison works because each enum constant is a single instance; ANSWER_NOT_FOUND
     * has no matching check.
     */
    boolean answerIsYes() {
        return this == YES;
    }

    boolean answerIsNo() {
        return this == NO;
    }

    boolean answerIsSpinToTheLeft() {
        return this == SPIN_TO_THE_LEFT;
    }

    boolean answerIsSpinToTheRight() {
        return this == SPIN_TO_THE_RIGHT;
    }

    @Override
    public  String toString() {
        return text;
    }
}
