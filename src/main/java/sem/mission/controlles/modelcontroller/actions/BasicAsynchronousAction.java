/*
 * Base for Swing actions whose work finishes asynchronously. actionPerformed checks isAllowed,
 * disables the action and calls the subclass exec, which starts a request with the listener from
 * getAppActionResponseListener. When the request reports back, the listener moves to the Swing
 * event thread via invokeLater and runs executionCompleted. That method re-enables the action,
 * dispatches to success, failure or timeout by status, then calls postProcess.
 */
package sem.mission.controlles.modelcontroller.actions;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import sem.appui.controller.AppActionResponseListener;
import sem.infrastructure.OperationRequestStatus;

public abstract class BasicAsynchronousAction extends AbstractAction
{
	private static final Logger logger = Logger.getLogger(BasicAsynchronousAction.class.getName());
	
	private AppActionResponseListener appActionResponseListener = new AppActionResponseListener()	
	{
		private String listenerName = "AppActionResponseListener";
		
		@Override
		public void requestExecuted(final OperationRequestStatus operationRequestStatus)
		{		
			// Completion may arrive on any thread; moving to the event thread keeps the
			// enable-state changes and the subclass callbacks on the thread Swing requires.
			SwingUtilities.invokeLater(new Runnable() {
			
				public void run() {
					executionCompleted(operationRequestStatus);		
				}
			});
		}
	};

	private final Object source = this;
	
	private final String sourceName;

	protected AppActionResponseListener getAppActionResponseListener()
	{
		return appActionResponseListener;
	}

	public BasicAsynchronousAction()
	{
		this("Unknown Source");
	}
	
	public BasicAsynchronousAction(String sourceName)
	{
		this.sourceName=sourceName;
	}


	boolean isAllowed()
	{
		return true;
	}

	/**
	 * Implementation of the action.
	 */
	abstract void exec();

	/**
	 * Gets called if the action completes successfully, override to take
	 * additional actions
	 */
	void success(OperationRequestStatus operationRequestStatus)
	{
	}

	/**
	 * Gets called if the request fails, override to take additional actions
	 */
	void failure(OperationRequestStatus operationRequestStatus)
	{
	}

	/**
	 * Gets called if a timeout occurs.
	 */
	void timeout(OperationRequestStatus operationRequestStatus)
	{
	}

	/**
	 * After success / failure / timeout a postprocessing is defined
	 */
	protected void postProcess(OperationRequestStatus operationRequestStatus)
	{
	}

	private void executionCompleted(OperationRequestStatus operationRequestStatus)
	{
		// The action is re-enabled before dispatch, so a hook that throws still leaves it usable
		// again.
		setEnabled(true);

		switch (operationRequestStatus)
		{
			case SUCCESS:
				success(operationRequestStatus);
				break;
			case FAILURE:
				failure(operationRequestStatus);
				break;
			case TIMEOUT:
				logger.warning(operationRequestStatus.toString());
				timeout(operationRequestStatus);
				break;
			// Any status other than the three handled ones throws here, and postProcess is then
			// skipped.
			default:
				throw new RuntimeException("BasicAsynchronousAction.executionCompleted: executionStatus not set");
		}

		postProcess(operationRequestStatus);
	}


	public void actionPerformed(ActionEvent e)
	{
        String actionCommand=null;
        BasicAsynchronousAction listener=null;

        if (e!=null)
        {
            actionCommand = e.getActionCommand();
        }

		try
		{
			if (!isAllowed())
				return;

			// Disabled while the request is in flight so repeated clicks do not start overlapping
			// requests; executionCompleted reverses this.
			setEnabled(false);

			exec();
		}
		catch (Throwable t)
		{
			// A throw from isAllowed or exec is printed and swallowed, and the action is
			// re-enabled so it stays clickable.
			t.printStackTrace();
			setEnabled(true);
			
			String exceptionName = t.getClass().getName();
			exceptionName = exceptionName.substring(exceptionName.lastIndexOf(".") + 1);
			String s = "Gui Action cought Exception: \"" + exceptionName + "\"   ";
		}
	}

}
