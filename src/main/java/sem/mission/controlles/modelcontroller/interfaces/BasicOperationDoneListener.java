/*
 * Routes a finished service event to its success, failure or timeout hook on the Swing event
 * dispatch thread. The hooks are empty here, so the event has no effect unless they are
 * overridden.
 */
package sem.mission.controlles.modelcontroller.interfaces;

import javax.swing.SwingUtilities;

import sem.mission.controlles.modelcontroller.actions.ServiceExecutionEvent;

public class BasicOperationDoneListener
{
	void success(ServiceExecutionEvent e)
	{
	}

	void failure(ServiceExecutionEvent e)
	{
	}

	void timeout(ServiceExecutionEvent e)
	{
	}

	private void done(ServiceExecutionEvent e)
	{
		// 1 = success, 2 = failure, 3 = timeout
		switch (e.getExecutionStatus())
		{
			case 1:
				success(e);
				break;
			case 2:
				failure(e);
				break;
			case 3:
				timeout(e);
				break;
			default:
				// Any status other than 1, 2 or 3 throws.
				throw new RuntimeException("Execution Status Not Set");
		}
	}

	/**
	 * Off the event thread the call is queued with invokeLater, so the lock covers only the
	 * scheduling, not the hook itself.
	 */
	public synchronized void executionDone(final ServiceExecutionEvent e)
	{
		if (SwingUtilities.isEventDispatchThread())
			done(e);
		else
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					done(e);
				}
			});

	}
}
