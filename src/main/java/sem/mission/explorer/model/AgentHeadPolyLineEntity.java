/*
 * Polyline entity that stores, besides its default colour, a highlight colour and an array of line
 * indices; getHighlightColor decides per line index which of the two colours applies. The factory
 * and constructor only store their inputs, and the index array is kept as given, not copied.
 */
package sem.mission.explorer.model;

import adf.csys.model.ModelPolyLineEntity;

import java.awt.Color;

/**
 * Helping implementation class providing highlighting of the first of the given line indices
 * of a polyline entity; all other lines keep the default colour.
 */

public class AgentHeadPolyLineEntity extends ModelPolyLineEntity {


  public static AgentHeadPolyLineEntity createLineEntity(final String modelEntityId,
                                                  final Color defaultColor,
                                                  final int[] highlightedLineIndeces,
                                                  final Color highlightColor) {
    return new AgentHeadPolyLineEntity(modelEntityId,
                                                                                 defaultColor,
                                                                                 highlightedLineIndeces,
                                                                                 highlightColor);
  }


  private final int[] highlightedLineIndeces;
  private final Color highlightColor;

  AgentHeadPolyLineEntity(final String modelEntityId,
                          final Color defaultColor,
                          final int[] highlightedLineIndeces,
                          final Color highlightColor) {
    super(modelEntityId, defaultColor, true, true);
    this.highlightedLineIndeces = highlightedLineIndeces;
    this.highlightColor = highlightColor;
  }

  public Color getHighlightColor(int index) {
    // Only element 0 of the index array is compared, so with {4, 7} index 4 gets highlightColor
    // and index 7 the default colour. A null array means no highlighting, while a non-null array
    // must hold at least one element.
    if (highlightedLineIndeces != null && index == highlightedLineIndeces[0]) {
      return highlightColor;
    } else {
      return getColor();
    }
  }

}
