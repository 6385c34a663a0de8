/*
 * On any command, sets Display's current displayable to null and then wakes one thread that is
 * waiting on this handler's monitor; that thread must synchronize on this handler.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class CommandHandler implements CommandListener
{
	private Display display;
	
	public CommandHandler(Display display)
	{
		this.display=display;
	}
	
	public final void commandAction(Command command, Displayable displayable)
	{
		synchronized(this)
		{
			this.display.setCurrent(null);
			this.notify();
		}
	}
}
