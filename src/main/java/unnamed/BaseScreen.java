/*
 * Abstract base for screens that adds static helpers to the Screen contract. The helpers load an
 * image, returning null after printing the stack trace if loading fails. They also turn a key code
 * into one action value, wrap an image in a visible ImageSprite, and draw an image. Subclasses
 * supply paint, update and the two key handlers, and inherit three protected counters, with
 * holdDelay starting at 5.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen implements Screen
{
	protected int heldKeys=0;
	protected int holdTimer=0;
	protected int holdDelay=5;
	
	/**
	 * Callers must handle a null result, since an IOException is caught and reported here rather
	 * than thrown.
	 */
	public static Image loadImage(String path)
	{
		Image image;
		try
		{
			image=Image.createImage(path);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			image=null;
		}
		return image;
	}

	/**
	 * Each mapped key yields a distinct power of two, from 1 up to 262144. The four direction
	 * entries and the 5 entry each accept either a number key or a negative device key code, so
	 * KEY_NUM2 and -1 both give 1. Any other code gives 0.
	 */
	public static int keyToAction(int keyCode)
	{
		int action;
		switch(keyCode)
		{
			case -7:
			{
				action=4096;
				break;
			}
			case -6:
			{
				action=2048;
				break;
			}
			case Canvas.KEY_NUM1:
			{
				action=32;
				break;
			}
			case Canvas.KEY_NUM8:
			case -2:
			{
				action=2;
				break;
			}
			case Canvas.KEY_NUM6:
			case -4:
			{
				action=8;
				break;
			}
			case Canvas.KEY_NUM4:
			case -3:
			{
				action=4;
				break;
			}
			case Canvas.KEY_NUM2:
			case -1:
			{
				action=1;
				break;
			}
			case Canvas.KEY_NUM5:
			case -5:
			{
				action=262144;
				break;
			}
			case Canvas.KEY_NUM0:
			{
				action=16;
				break;
			}
			case Canvas.KEY_POUND:
			{
				action=1024;
				break;
			}
			case Canvas.KEY_STAR:
			{
				action=512;
				break;
			}
			case Canvas.KEY_NUM3:
			{
				action=64;
				break;
			}
			case Canvas.KEY_NUM9:
			{
				action=256;
				break;
			}
			case Canvas.KEY_NUM7:
			{
				action=128;
				break;
			}
			default:
			{
				action=0;
				break;
			}
		}
		return action;
	}

	public static ImageSprite createSprite(String name, Image image, boolean flag)
	{
		ImageSprite sprite=new ImageSprite(name,image);
		sprite.visible=true;
		return sprite;
	}

	public static void drawImage(Graphics graphics, Image image, int x, int y, int anchor)
	{
		graphics.drawImage(image,x,y,anchor);
	}

	public abstract void paint(Graphics graphics);
	
	public abstract void update();
	
	public abstract void keyReleased(int action);
	
	public abstract void keyPressed(int action);
}
