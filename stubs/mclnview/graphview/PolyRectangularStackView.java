// A small replacement of the MCLN library, written from SEM's calls.
package mclnview.graphview;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mcln.model.MclnOS;

/**
 * A stack of cards, one in sight. Cards are added by key, add(card, cardKey); the card mapped to
 * the model that now runs comes into sight by itself.
 */
public class PolyRectangularStackView extends JPanel {

    private static PolyRectangularStackView polyRectangularStackView;

    private final CardLayout cardLayout = new CardLayout();
    private final Map<String, String> modelUidToCardKey = new HashMap<>();

    private PolyRectangularStackView() {
        setLayout(cardLayout);
        MclnOS.getInstance().setActiveModelObserver(this::showModelCard);
    }

    public static synchronized PolyRectangularStackView getInstance() {
        if (polyRectangularStackView == null) {
            polyRectangularStackView = new PolyRectangularStackView();
        }
        return polyRectangularStackView;
    }

    public void createModelUidToCardKeyMapping(String modelUID, String cardKey) {
        modelUidToCardKey.put(modelUID, cardKey);
    }

    private void showModelCard(String modelUID) {
        String cardKey = modelUidToCardKey.get(modelUID);
        if (cardKey != null) {
            SwingUtilities.invokeLater(() -> cardLayout.show(this, cardKey));
        }
    }
}
