// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A model tree node that owns entities: permanent ones, and ad-hoc ones added while running.
 */
public class Part extends BasicModelTreeNode {

    private final List<BasicModelEntity> permanentEntityList = new ArrayList<>();
    private final List<BasicModelEntity> adHocEntityList = new ArrayList<>();
    private boolean exists = true;

    public Part(String nodeId, String name) {
        super(nodeId, name);
    }

    public void addPermanentEntity(BasicModelEntity entity) {
        permanentEntityList.add(entity);
    }

    public void addPermanentEntityList(List<? extends BasicModelEntity> entityList) {
        permanentEntityList.addAll(entityList);
    }

    public void addAdHocEntity(BasicModelEntity entity) {
        adHocEntityList.add(entity);
    }

    public void clearEntityCollections() {
        permanentEntityList.clear();
        adHocEntityList.clear();
    }

    public List<BasicModelEntity> getPermanentEntityList() {
        return permanentEntityList;
    }

    public List<BasicModelEntity> getAdHocEntityList() {
        return adHocEntityList;
    }

    public BasicModelEntity[] permanentEntityListToArray() {
        return permanentEntityList.toArray(new BasicModelEntity[0]);
    }

    public BasicModelEntity[] adHocEntityListToArray() {
        return adHocEntityList.toArray(new BasicModelEntity[0]);
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    /**
     * Shows or hides all entities of the part.
     */
    public void setVisible(boolean visible) {
        for (BasicModelEntity entity : permanentEntityList) {
            entity.setVisible(visible);
        }
        for (BasicModelEntity entity : adHocEntityList) {
            entity.setVisible(visible);
        }
    }
}
