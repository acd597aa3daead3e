/*
 * Base for handlers that each process one kind of queued task.
 */
package core.handler;

import core.task.OutTask;

public abstract class OutHandler {
	public abstract void handle(OutTask task);
}
