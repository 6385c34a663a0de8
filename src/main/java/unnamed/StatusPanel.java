/*
 * Draws a fixed status sheet for engine.player: a face image, numbers for level, HP, MP, attack,
 * defense, speed, chance, dodge rate and gold, and three-line bars for HP, MP and experience.
 * Every position is an offset dx, dy from the panel origin x, y, and dx, dy serve only as a
 * drawing cursor that is reset before each group. Digits come from the engine's digit strip, which
 * paint treats as twelve equal cells; each glyph is drawn by clipping to one cell and shifting the
 * whole strip left. The panel keeps no per-frame state, so update and keyReleased do nothing and
 * keyPressed only leaves the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatusPanel implements Screen //状态面板
{
	private GameEngine engine;
	/**
	 * Panel origin; the negative y shifts every element up 10 pixels, so the face drawn at y+29
	 * lands on screen row 19.
	 */
	private int x=72;
	private int y=-10;
	/**
	 * Null when loading failed, which paint checks before drawing it.
	 */
	private Image faceImage;
	/**
	 * Scratch cursor used only within paint; each group sets its own start, and each drawn digit
	 * moves dx right by 7 pixels.
	 */
	private int dx;
	private int dy;

	public StatusPanel(GameEngine engine)
	{
		this.engine=engine;
		faceImage=BaseScreen.loadImage("/face_s.png");
		BaseScreen.loadImage("/face_int.png");
	}
	
	public final void keyPressed(int action)
	{
		switch(action)
		{
			// 4096 is the action BaseScreen.keyToAction returns for key code -7; it puts the
			// engine back into the mode held in lastMode, and every other action is ignored.
			case 4096:
				engine.setMode(engine.lastMode);
				return;
		}
	}
	
	public final void keyReleased(int action)
	{
	}
	
	public final void update()
	{
	}
	
	public final void paint(Graphics graphics)
	{
		if(faceImage!=null)
		{
			graphics.drawImage(faceImage,x,y+29,0);
		}
		// Level shows at most two digits: the tens digit is drawn only above 9 and is taken modulo
		// 100, so level 123 shows as 23.
		dx=118;
		dy=37;
		if(engine.player.getLevel()>9)
		{
			// Clips to one cell at the cursor, with cell width being the strip width divided by
			// 12. Shifting the strip left by digit times cell width moves that digit's cell under
			// the clip, so for a tens digit of 4 the strip starts four cells to the left.
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getLevel()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getLevel()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getLevel()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		
		// Numbers are left-aligned and drop leading zeros. For HP 1234 the four tests draw 1, 2,
		// 3, 4 at dx 108, 115, 122, 129, while HP 5 draws one digit at 108. The leading digit is
		// divided without a modulus, so it is a single cell index only while the value is below
		// 10000. A negative value fails every test and draws nothing.
		dx=108;
		dy=52;
		if(engine.player.getHp()>999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getHp()/1000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getHp()>99)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getHp()%1000/100*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getHp()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getHp()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getHp()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getHp()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		dx=80;
		dy=65;
		// Resets the clip to a 320 by 240 area; without it the clip left by the last digit would
		// confine the bar to that one cell.
		graphics.setClip(0,0,320,240);
		// Skipped when HP is zero or negative, so no line is drawn at all.
		if(engine.player.getHp()>0) //绘制属性条
		{
			// Each bar is three one-pixel lines on consecutive rows, the top two in one color and
			// the bottom one in another. All three end at the length GameEngine.barWidth returns
			// for the current value, its maximum and 83.
			graphics.setColor(14295809);
			graphics.drawLine(x+dx,y+dy,x+dx+GameEngine.barWidth(engine.player.getHp(),engine.player.getMaxHp(),83),y+dy);
			graphics.setColor(14295809);
			graphics.drawLine(x+dx,y+dy+1,x+dx+GameEngine.barWidth(engine.player.getHp(),engine.player.getMaxHp(),83),y+dy+1);
			graphics.setColor(9180160);
			graphics.drawLine(x+dx,y+dy+2,x+dx+GameEngine.barWidth(engine.player.getHp(),engine.player.getMaxHp(),83),y+dy+2);
		}
		
		dx=108;
		dy=70;
		// MP digits use the same four-step layout as HP, eighteen pixels lower.
		if(engine.player.getMp()>999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getMp()/1000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getMp()>99)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getMp()%1000/100*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getMp()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getMp()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getMp()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getMp()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		dx=80;
		dy=83;
		graphics.setClip(0,0,320,240);
		if(engine.player.getMp()>0) //绘制属性条
		{
			graphics.setColor(7034605);
			graphics.drawLine(x+dx,y+dy,x+dx+GameEngine.barWidth(engine.player.getMp(),engine.player.getMaxMp(),83),y+dy);
			graphics.setColor(7034605);
			graphics.drawLine(x+dx,y+dy+1,x+dx+GameEngine.barWidth(engine.player.getMp(),engine.player.getMaxMp(),83),y+dy+1);
			graphics.setColor(3548822);
			graphics.drawLine(x+dx,y+dy+2,x+dx+GameEngine.barWidth(engine.player.getMp(),engine.player.getMaxMp(),83),y+dy+2);
		}
		
		// The experience bar passes 112 to barWidth where HP and MP pass 83, and no digits are
		// drawn for it.
		dx=52;
		dy=105;
		// The clip is already full here, because the MP bar does not change it.
		graphics.setClip(0,0,320,240);
		if(engine.player.getExp()>0) //绘制属性条
		{
			graphics.setColor(10391794);
			graphics.drawLine(x+dx,y+dy,x+dx+GameEngine.barWidth(engine.player.getExp(),engine.player.getMaxExp(),112),y+dy);
			graphics.setColor(10391794);
			graphics.drawLine(x+dx,y+dy+1,x+dx+GameEngine.barWidth(engine.player.getExp(),engine.player.getMaxExp(),112),y+dy+1);
			graphics.setColor(3548822);
			graphics.drawLine(x+dx,y+dy+2,x+dx+GameEngine.barWidth(engine.player.getExp(),engine.player.getMaxExp(),112),y+dy+2);
		}
		
		// Attack and defense sit side by side on row 121, starting at dx 50 and dx 125, each with
		// the same four-digit layout as HP.
		dx=50;
		dy=121;
		if(engine.player.getAttack()>999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getAttack()/1000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getAttack()>99)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getAttack()%1000/100*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getAttack()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getAttack()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getAttack()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getAttack()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		dx=125;
		dy=121;
		if(engine.player.getDefense()>999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getDefense()/1000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getDefense()>99)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getDefense()%1000/100*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getDefense()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getDefense()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getDefense()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getDefense()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		
		// Speed uses the same four-digit layout at dx 50 on row 143.
		dx=50;
		dy=143;
		if(engine.player.getSpeed()>999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getSpeed()/1000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getSpeed()>99)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getSpeed()%1000/100*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getSpeed()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getSpeed()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getSpeed()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getSpeed()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		
		// Not tied to any player value. The first draw shifts the strip by one cell and shows cell
		// 1, and the next two draw it unshifted and show cell 0, so this spot always shows the
		// glyphs of cells 1, 0, 0.
		dx=125;
		dy=143;
		graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
		graphics.drawImage(engine.getDigits(),x+dx-engine.getDigits().getWidth()/12,y+dy,0);
		dx=dx+7;
		graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
		graphics.drawImage(engine.getDigits(),x+dx,y+dy,0);
		dx=dx+7;
		graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
		graphics.drawImage(engine.getDigits(),x+dx,y+dy,0);
		dx=dx+7;
		
		// Chance shows at most two digits, taken modulo 100, followed by the cell-0 glyph and then
		// cell 11, which lies past the ten digit cells. For chance 7 the cells drawn are 7, 0 and
		// 11 at dx 50, 57 and 64.
		dx=50;
		dy=165;
		if(engine.player.getChance()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getChance()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getChance()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getChance()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
		graphics.drawImage(engine.getDigits(),x+dx,y+dy,0);
		dx=dx+7;
		graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
		graphics.drawImage(engine.getDigits(),x+dx-11*(engine.getDigits().getWidth()/12),y+dy,0);
		dx=dx+7;
		
		// Dodge rate uses the same pattern of two digits, then cell 0, then cell 11, starting at
		// dx 125.
		dx=125;
		dy=165;
		if(engine.player.getDodgeRate()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getDodgeRate()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getDodgeRate()>=0)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			graphics.drawImage(engine.getDigits(),x+dx-engine.player.getDodgeRate()%10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
		graphics.drawImage(engine.getDigits(),x+dx,y+dy,0);
		dx=dx+7;
		graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
		graphics.drawImage(engine.getDigits(),x+dx-11*(engine.getDigits().getWidth()/12),y+dy,0);
		dx=dx+7;
		
		// Gold shows up to six digits through the same tests, each taken modulo a power of ten, so
		// gold of 1234567 shows as 234567; these digits are drawn through drawTile.
		dx=50;
		dy=183;
		if(engine.player.getGold()>99999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			this.drawTile(graphics,engine.getDigits(),x+dx-engine.player.getGold()%1000000/100000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getGold()>9999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			this.drawTile(graphics,engine.getDigits(),x+dx-engine.player.getGold()%100000/10000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getGold()>999)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			this.drawTile(graphics,engine.getDigits(),x+dx-engine.player.getGold()%10000/1000*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getGold()>99)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			this.drawTile(graphics,engine.getDigits(),x+dx-engine.player.getGold()%1000/100*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getGold()>9)
		{
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			this.drawTile(graphics,engine.getDigits(),x+dx-engine.player.getGold()%100/10*(engine.getDigits().getWidth()/12),y+dy,0);
			dx=dx+7;
		}
		if(engine.player.getGold()>=0)
		{
			// The clip set here is still in force when paint returns, so anything drawn afterwards
			// on this Graphics must set its own clip.
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			this.drawTile(graphics,engine.getDigits(),x+dx-engine.player.getGold()%10*(engine.getDigits().getWidth()/12),y+dy,0);
		}
	}
	
	/**
	 * Ignores r and always draws with anchor 0 through BaseScreen.drawImage, matching the direct
	 * drawImage calls used for the other groups.
	 */
	private void drawTile(Graphics graphics, Image image, int x, int y, int r)
	{
		BaseScreen.drawImage(graphics,image,x,y,0);
	}
}
