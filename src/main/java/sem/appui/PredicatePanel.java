package sem.appui;

import java.awt.Color;

/**
 * One line showing the MCLN request or predicate currently worked on.
 */
@SuppressWarnings("serial")
public class PredicatePanel extends TextLinePanel {

    private static PredicatePanel predicatePanel;

    public static final synchronized PredicatePanel getSingleton() {
        if (predicatePanel == null) {
            predicatePanel = new PredicatePanel();
        }
        return predicatePanel;
    }

    private PredicatePanel() {
        super(new Color(0xFFCC66));
    }
}
