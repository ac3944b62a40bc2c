/*
 * Builds a singleton black panel that shows the MCLN graph view of the orbiter communication task
 * beneath a header area. The constructor lays out the inherited header, puts the fixed orbiter
 * title into the model header and subscribes to mission events. setMclnGraphView then places the
 * graph view and maps its model UID to this panel's card key. No model listener is registered
 * here, so the model header only ever uses the single orbiter template, in its active or inactive
 * form.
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

import mclnview.graphview.MclnGraphView;
import mclnview.graphview.PolyRectangularStackView;

import sem.infrastructure.evdistributor.SemEventDistributor;

/**
 * The MCLN view of the Orbiter Communication Task
 */
public class MclnCommunicationTaskHolderPanel extends MclnMMProjectPanel {

    private static MclnCommunicationTaskHolderPanel mclnCommunicationTaskHolderPanel;
    
    public static final MclnCommunicationTaskHolderPanel createSingleton(String cardKey, Dimension mclnViewPanelSize) {
        
        // These are assert statements, so they act only when assertions are enabled; without them
        // a second createSingleton call replaces the stored panel and getSingleton can return
        // null.
        assert mclnCommunicationTaskHolderPanel == null : "MclnCommunicationTaskHolderPanel is a singleton and already created";
        
        mclnCommunicationTaskHolderPanel = new MclnCommunicationTaskHolderPanel(cardKey, mclnViewPanelSize);
        
        return mclnCommunicationTaskHolderPanel;
    }
    
    public static final MclnCommunicationTaskHolderPanel getSingleton() {
        
        assert mclnCommunicationTaskHolderPanel != null : "MclnCommunicationTaskHolderPanel is a singleton and has not yet created";
        
        return mclnCommunicationTaskHolderPanel;
    }
    
    /**
     * The $$$3 markers sit in the colour slots of the style attributes; the template is only used
     * through getHeaderText, together with an active flag.
     */
    private static final String MODEL_HEADER_TEXT_TEMPLATE = 
            "<html>" +
            
                    "<div style=\" font-family:arial; font-weight: bold;"+
                                 "font-size:9px; color:$$$3; text-align:center; \">"+
                    
                        "O r b i t e r"+
                        "<br>"+
                        "C o m m u n i c a t i o n"+
                        "<br>"+
                        "T a s k"+
                        "<br>"+

                    "</div>" +
            
            "</html>";
    
    private final String cardKey;

    private MclnCommunicationTaskHolderPanel(String cardKey, Dimension mclnViewPanelSize) {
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
        
        // Registers the inherited missionEventDistributionListener for the mission event group.
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT, missionEventDistributionListener);
    }
    
    private void createModelHeaderPanel() {
        // At construction the orbiter title is built in its inactive form.
        String actualText = getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, false);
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
    
    @Override
    public void setMclnGraphView(MclnGraphView mclnGraphView) {
        super.setMclnGraphView(mclnGraphView);
        
        // The graph view goes into row 1 with zero weights and NONE fill, so it keeps its own size
        // anchored at the top, and the row 2 filler absorbs the rest.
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
        // Both header updates use fixed templates, the inherited HEADER_TEXT_TEMPLATE here and the
        // orbiter template below, and differ only in the active flag passed through.
        return super.getHeaderText(HEADER_TEXT_TEMPLATE, active);
    }
    
    @Override
    protected String updateModelHeaderText(boolean active) {
        return super.getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, active);
    }
}
