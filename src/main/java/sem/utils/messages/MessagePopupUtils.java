/*
 * Static message hook whose showMessage method takes a string and performs no action.
 */
package sem.utils.messages;

public class MessagePopupUtils
{

    public static void showMessage(String message)
    {
    }

}
