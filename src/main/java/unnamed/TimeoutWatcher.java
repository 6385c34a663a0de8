/*
 * Polls the loader's state once a second and stops early when it becomes 1. After 25 polls with
 * the state still 0, it calls handleTimeout. Interrupts are ignored.
 */
package unnamed;

public final class TimeoutWatcher extends Thread
{
	private GameLoader loader;
	
	public TimeoutWatcher(GameLoader loader)
	{
		this.loader=loader;
	}
	
	public final void run()
	{
		int seconds;
		for(seconds=0;seconds<25&&GameLoader.getState(this.loader)!=1;seconds++)
		{
			try
			{
				Thread.sleep(1000L);
			}
			catch(InterruptedException e)
			{
				;
			}
		}
		if(seconds>=25&&GameLoader.getState(this.loader)==0)
		{
			GameLoader.handleTimeout(this.loader);
		}
	}
}
