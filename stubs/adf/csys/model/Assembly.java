// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A part made of other parts: permanent ones and ad-hoc ones added while running.
 */
public class Assembly extends Part {

    private final List<Part> permanentPartList = new ArrayList<>();
    private final List<Part> adHocPartList = new ArrayList<>();

    public Assembly(String nodeId, String name) {
        super(nodeId, name);
    }

    public void addAdHocPart(Part part) {
        adHocPartList.add(part);
    }

    /**
     * @return the removed part with the given node id, or null if there is none
     */
    public Part removeAdHocPart(String partId) {
        for (Part part : adHocPartList) {
            if (part.getNodeId().equals(partId)) {
                adHocPartList.remove(part);
                return part;
            }
        }
        return null;
    }

    /**
     * @return the removed part, or null if it was not an ad-hoc part of the assembly
     */
    public Part removeAdHocPart(Part part) {
        return adHocPartList.remove(part) ? part : null;
    }

    public void clearAllAdHocParts() {
        adHocPartList.clear();
    }

    public List<BasicModelEntity> getAllPermanentEntitiesOfAllPermanentParts() {
        List<BasicModelEntity> entityList = new ArrayList<>();
        for (Part part : permanentPartList) {
            entityList.addAll(part.getPermanentEntityList());
        }
        return entityList;
    }

    public List<BasicModelEntity> getAllAdHocEntitiesOfAllAdHocParts() {
        List<BasicModelEntity> entityList = new ArrayList<>();
        for (Part part : adHocPartList) {
            entityList.addAll(part.getAdHocEntityList());
        }
        return entityList;
    }
}
