/*
 * Builds a singleton black panel that shows the MCLN graph view of the space exploration task
 * under a header area. The constructor lays out the inherited header, puts the East title into the
 * model header and subscribes to mission events. setMclnGraphView then places the graph view,
 * listens to the task model and links the model's UID to this panel's card key. When a model
 * reports activation, the listener switches the model header between the East and West titles
 * based on the model name.
 */
package sem.appui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import mcln.model.MclnModel;
import mcln.model.ModelStateEvolutionListener;

import mclnview.graphview.MclnGraphView;
import mclnview.graphview.PolyRectangularStackView;

import sem.infrastructure.evdistributor.SemEventDistributor;

/**
 * The MCLN view of the Space Exploration Task
 */
public class EastAndWestSpaceExplorationTaskHolderPanel extends MclnMMProjectPanel {
    
    private static EastAndWestSpaceExplorationTaskHolderPanel eastAndWestExplorationTaskHolderPanel;
    
    /**
     * The checks here and in getSingleton are assert statements, so they act only when assertions
     * are enabled; without them a second call replaces the stored panel and getSingleton can
     * return null.
     */
    public static final EastAndWestSpaceExplorationTaskHolderPanel createSingleton(String cardKey, Dimension mclnViewPanelSize) {
        
        assert eastAndWestExplorationTaskHolderPanel == null : "EastAndWestSpaceExplorationTaskHolderPanel is a singleton and already created";
        
        eastAndWestExplorationTaskHolderPanel = new EastAndWestSpaceExplorationTaskHolderPanel(cardKey, mclnViewPanelSize);
        
        return eastAndWestExplorationTaskHolderPanel;
    }
    
    public static final EastAndWestSpaceExplorationTaskHolderPanel getSingleton() {
        
        assert eastAndWestExplorationTaskHolderPanel != null : "EastAndWestSpaceExplorationTaskHolderPanel is a singleton and has not yet created";
        
        return eastAndWestExplorationTaskHolderPanel;
    }
    
    /**
     * The $$$3 markers sit in the colour slots of the style attributes, and the template is only
     * used through getHeaderText with an active flag; the first word keeps its own fixed colour.
     */
    private static final String EAST_MODEL_HEADER_TEXT_TEMPLATE = 
            "<html>" +
            
                    "<div style=\" font-family:arial; font-weight: bold;"+
                                 "font-size:9px; color:$$$3; text-align:center; \">"+
                    
                        "<span style=\" color:#FFFF00; \">E a s t<span style=\" color:$$$3; \"> &nbsp; S p a c e"+
                        "<br>"+
                        "E x p l o r a t i o n"+
                        "<br>"+
                        "T a s k"+
                        "<br>"+

                    "</div>" +
            
            "</html>";
    
    private static final String WEST_MODEL_HEADER_TEXT_TEMPLATE = 
            "<html>" +
            
                    "<div style=\" font-family:arial; font-weight: bold;"+
                                 "font-size:9px; color:$$$3; text-align:center; \">"+
                    
                        "<span style=\" color:#F09B59; \">W e s t<span style=\" color:$$$3; \"> &nbsp; S p a c e"+
                        "<br>"+
                        "E x p l o r a t i o n"+
                        "<br>"+
                        "T a s k"+
                        "<br>"+

                    "</div>" +
            
            "</html>";
    
    private final ModelStateEvolutionListener modelStateEvolutionListener = new ModelStateEvolutionListener() {
        
        @Override
        public void modelIsBeingActivated(String modelName) {
            String actualText;
            
            // The match is case-sensitive and any name without East falls to the West title, so
            // "West Task" and "east task" both show West; the header is always built as active
            // here.
            if (modelName.contains("East")) {
                actualText = getHeaderText(EAST_MODEL_HEADER_TEXT_TEMPLATE, true);
            } else {
                actualText = getHeaderText(WEST_MODEL_HEADER_TEXT_TEMPLATE, true);
            }
            
            modelHeaderLabel.setText(actualText);
        }
    };
    
    private final String cardKey;

    private EastAndWestSpaceExplorationTaskHolderPanel(String cardKey, Dimension mclnViewPanelSize) {
        super(new GridBagLayout());
        this.cardKey = cardKey;
        
        this.setOpaque(true);
        this.setBackground(Color.BLACK);
        
        // Draws a 2-pixel light grey line on the left and bottom edges only.
        this.setBorder(new MatteBorder(0, 2, 2, 0, new Color(0xcc, 0xcc, 0xcc)));
        
        // createHeaderPanel runs first, then createModelHeaderPanel adds its parts into rows 1 and
        // 2 of the inherited headerHolderPanel.
        createHeaderPanel();
        createModelHeaderPanel();
        
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT, missionEventDistributionListener);
    }
    
    private void createModelHeaderPanel() {
        // Until a model is activated, the header shows the East title in its inactive form.
        String actualText = getHeaderText(EAST_MODEL_HEADER_TEXT_TEMPLATE, false);
        modelHeaderLabel.setText(actualText);
        
        //
        // construction of the modules
        //
        
        modelHeaderPanel.setPreferredSize(MODEL_HEADER_TEXT_SIZE);
        // GridBagLayout uses the preferred and minimum sizes, so the header keeps the
        // MODEL_HEADER_TEXT_SIZE height while HORIZONTAL fill lets its width follow the column.
        modelHeaderPanel.setMinimumSize(MODEL_HEADER_TEXT_SIZE);
        modelHeaderPanel.setMaximumSize(MODEL_HEADER_TEXT_SIZE);
        
        //////
        // Modules inside headerHolderPanel
        //////
        
        // modelHeaderPanel
        modelHeaderPanel.add(modelHeaderLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        headerHolderPanel.add(modelHeaderPanel, new GridBagConstraints(
                0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // space holder
        JPanel spaceHolder = new JPanel();
        spaceHolder.setOpaque(false);
        spaceHolder.setBackground(Color.GREEN);
        
        // With both weights at 1.0 and BOTH fill, this filler takes all leftover space, keeping
        // the model header at the top.
        headerHolderPanel.add(spaceHolder, new GridBagConstraints(
                0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // something for the emergency label
        JPanel emergencyLabelPanel = new JPanel(new BorderLayout());
        emergencyLabelPanel.setOpaque(false);
        emergencyLabelPanel.setPreferredSize(EMERGENCY_PANEL_SIZE);
        emergencyLabelPanel.setMinimumSize(EMERGENCY_PANEL_SIZE);
        emergencyLabelPanel.setMaximumSize(EMERGENCY_PANEL_SIZE);
    }
    
    /**
     * Passes the view to the superclass's one-argument setMclnGraphView and also registers the
     * header listener on the given model, so only that model's activations retitle the header.
     */
    public void setMclnGraphView(MclnGraphView mclnGraphView, MclnModel taskMclnModel) {
        super.setMclnGraphView(mclnGraphView);
        
        // add modelStateEvolutionListener
        taskMclnModel.addModelStateEvolutionListener(modelStateEvolutionListener);
        
        // With zero weights and NONE fill, the graph view keeps its own size at the top of row 1,
        // and the filler in row 2 absorbs the remaining space.
        mclnGraphView.setOpaque(true);
        
        // add mclnGraphView
        this.add(mclnGraphView, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // space holder
        JPanel spaceHolder = new JPanel();
        spaceHolder.setOpaque(false);
        
        this.add(spaceHolder, new GridBagConstraints(
                0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        
        String modelUID = mclnGraphView.getModelUID();
        // Records this view's model UID against the card key this panel was created with, in the
        // shared stack view.
        PolyRectangularStackView.getInstance().createModelUidToCardKeyMapping(modelUID, cardKey);
    }
    
    @Override
    protected final String updateHeaderText(boolean active) {
        return super.getHeaderText(HEADER_TEXT_TEMPLATE, active);
    }
    
    @Override
    protected String updateModelHeaderText(boolean active) {
        // Always builds from the East template; the West title appears only through
        // modelStateEvolutionListener.
        return super.getHeaderText(EAST_MODEL_HEADER_TEXT_TEMPLATE, active);
    }
    
}
