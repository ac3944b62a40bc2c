package sem.appui;

import java.awt.Color;

/**
 * One line showing the MCLN subject currently worked on (task, procedure, component / property).
 */
@SuppressWarnings("serial")
public class SubjectNamePanel extends TextLinePanel {

    private static SubjectNamePanel subjectNamePanel;

    public static final synchronized SubjectNamePanel getSingleton() {
        if (subjectNamePanel == null) {
            subjectNamePanel = new SubjectNamePanel();
        }
        return subjectNamePanel;
    }

    private SubjectNamePanel() {
        super(new Color(0xEEEEEE));
    }
}
