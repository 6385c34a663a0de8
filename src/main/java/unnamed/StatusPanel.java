package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatusPanel implements Screen //状态面板
{
	private GameEngine engine;
	private int x=72;
	private int y=-10;
	private Image faceImage;
	private int dx;
	private int dy;

	public StatusPanel(GameEngine engine)
	{
		String[][] skillDescriptions={{"\u4e00\u95ea","\u4f7f\u7528\u75be\u5982\u98ce\u7684\u5c45\u5408\u5251\u6cd5\uff0c\u77ac\u95f4\u5c06\u654c\u4eba\u524a\u6210\u70c2\u6ce5\u3002"},{"\u6254\u70b8\u5f39","\u6295\u51fa\u7528\u9ed1\u706b\u836f\u914d\u5236\u7684\u70b8\u5f39\uff0c\u628a\u654c\u4eba\u70b8\u5f97\u7070\u98de\u70df\u706d\u3002"},{"\u65cb\u8f6c\u94c1\u9524","\u6325\u52a8\u624b\u4e2d\u7684\u94c1\u9524\u52c7\u5f80\u76f4\u51b2\uff0c\u6740\u5165\u65e0\u4eba\u4e4b\u5883\u3002"},{"\u706d\u9a91\u5929\u706b","\u4ece\u5929\u800c\u964d\u7684\u5723\u706b\uff0c\u7528\u4ee5\u4fdd\u62a4\u81ea\u8eab\u7684\u5b89\u5168\u3002"},{"\u843d\u96f7\u6668\u660e","\u5929\u8c34\u822c\u7684\u843d\u96f7\uff0c\u7ed9\u4e88\u654c\u4eba\u8fc7\u7535\u822c\u7684\u89e6\u75db\u3002"},{"\u8d85\u4e00\u95ea","\u7a76\u7ea7\u7684\u5c45\u5408\u5251\u6cd5\uff0c\u6740\u4eba\u4e8e\u65e0\u5f62\u3002"},{"\u8fde\u7eed\u7206\u5f39","\u8fde\u7eed\u7684\u6b7b\u4ea1\u7206\u5f39\uff0c\u5c06\u6218\u573a\u53d8\u4e3a\u4e00\u7247\u706b\u6d77\u3002"},{"\u706d\u9a91\u964d\u707e","\u7528\u6765\u81ea\u5730\u72f1\u7684\u6076\u9b54\u5217\u706b\uff0c\u628a\u4e00\u5207\u70e7\u6210\u7126\u571f\u3002"},{"\u843d\u96f7\u907f\u90aa","\u6700\u9ad8\u7ea7\u522b\u7684\u5929\u8c34\uff0c\u6765\u81ea\u795e\u7684\u7535\u5149\u88c1\u51b3\u3002"},{"\u795e\u57df\u4e71\u821e","\u773c\u82b1\u7f2d\u4e71\u7684\u7eda\u4e3d\u4e71\u821e\u3002"}};
		String[] comboDescriptions={"横斩：横向斩击技。","纵斩：大力重斩。","翔斩：挑击技。","侧劈：回身侧劈。","穿刺：猛烈突刺。","断末浮尘：跳重斩。","断末突刺：乱舞技。","断末铁锤：铁锤击飞。","断末赤炎：赤炎箭矢。"};
		String[][] questDescriptions={{"寻找灵芝草","神秘森林","收集5株灵芝草。"," "},{"寻找第一剑客","蝙蝠山洞","寻找天下第一剑客。"," "},{"赤炎之剑","蝙蝠山洞","收集神剑正义、云母戒石、红水晶。","神剑炎魔"},{"孤岛之狼","寒冰孤岛","获得5个狼牙","战神之魂"},{"消灭大魔王","恶魔城堡","与大魔王决一死战。"," "}};
		this.engine=engine;
		faceImage=BaseScreen.loadImage("/face_s.png");
		BaseScreen.loadImage("/face_int.png");
	}
	
	public final void keyPressed(int action)
	{
		switch(action)
		{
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
		dx=118;
		dy=37;
		if(engine.player.getLevel()>9)
		{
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
		graphics.setClip(0,0,320,240);
		if(engine.player.getHp()>0) //绘制属性条
		{
			graphics.setColor(14295809);
			graphics.drawLine(x+dx,y+dy,x+dx+GameEngine.barWidth(engine.player.getHp(),engine.player.getMaxHp(),83),y+dy);
			graphics.setColor(14295809);
			graphics.drawLine(x+dx,y+dy+1,x+dx+GameEngine.barWidth(engine.player.getHp(),engine.player.getMaxHp(),83),y+dy+1);
			graphics.setColor(9180160);
			graphics.drawLine(x+dx,y+dy+2,x+dx+GameEngine.barWidth(engine.player.getHp(),engine.player.getMaxHp(),83),y+dy+2);
		}
		
		dx=108;
		dy=70;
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
		
		dx=52;
		dy=105;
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
			graphics.setClip(x+dx,y+dy,engine.getDigits().getWidth()/12,engine.getDigits().getHeight());
			this.drawTile(graphics,engine.getDigits(),x+dx-engine.player.getGold()%10*(engine.getDigits().getWidth()/12),y+dy,0);
		}
	}
	
	private void drawTile(Graphics graphics, Image image, int x, int y, int r)
	{
		BaseScreen.drawImage(graphics,image,x,y,0);
	}
}
