/*
 * Holds one game actor's position, aim, health, item use and animation, and moves it through a
 * turn of aiming, walking and firing. updateActor runs each tick for timers, gravity, the slow
 * walk back toward startXPos and aim limits. handleInput turns keys or touches into aiming,
 * walking and a charged shot: startShooting counts the charge while fire is held, cancelShooting
 * acts on release, and fireWeapon hands the result to sendFire for the network. reset applies a
 * shot reported back, placing the actor and launching bullets, and render draws it. loadImages
 * must run before any actor is built, and angleMin and angleDefault must be filled first, because
 * the constructor reads images[kind] and angleMin[kind].
 */
package unnamed;

import selnoVo.GameCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Other actors are reached through ActorManager.actors by index, which is how grabbing, landing
 * checks and render compare this actor with the local one.
 */
public class GameActor {
	/**
	 * Set from the parity of ownerId in the constructor; picks the name font, and render compares
	 * it with the local actor's value to decide whether a wounded actor is drawn.
	 */
	public boolean facingRight;
	/**
	 * Set once GameMap.focus succeeds during a fall and never cleared in this class, so the camera
	 * is asked to follow this actor only until its first successful focus.
	 */
	private boolean cameraFocused;
	
	/**
	 * Reassigned in loadImages; drawn at the aim offset only for the local actor on its own turn.
	 */
	private static Image aimCursorImage = Icons.aimCursor;
	/**
	 * Set true when a shot is fired or reported through reset, and cleared when the actor falls
	 * more than 200 px below the map.
	 */
	public static boolean globalFlag;
	public boolean redraw;
	public static boolean pendingUpdate = false;
	public boolean frozen;
	/**
	 * Indexed by kind; loadImages fills slots 0 to 15, 18 and 21, which covers every kind the
	 * constructor builds a SpriteSheet for.
	 */
	public static Image[] images = new Image[25];
	
	/**
	 * render returns at once when false; cleared when a dead kind 25 or 26 actor stops falling.
	 */
	public boolean visible = true;
	public boolean flagJ = false;
	public boolean flagK = false;
	private static ResourceLoader loader;
	/**
	 * Must hold the resource bundle before loadImages runs, since the loader is built from it.
	 */
	public static byte[] resourceData; 
	public boolean invulnerable;
	public boolean exploded;
	public int startX;
	private static Image armImage;
	public static Image legImage;
	public static Image bodyImage;
	public static Image bodyInjuredImage;
	public static Image khiCauImage;
	public static Image gunImage;
	public static Image bombImage;
	public static Image fan1Image;
	public static Image fan2Image;
	public static Image gunBigImage;
	private static Image eyeImage;
	public static Image backFanImage;
	public static Image frontFanImage;
	public static Image injuredImage;
	public static Image maImage,ma2Image;
	public static Image fireImage;
	public static Image ufoImage;
	public static Image ufoFireImage;
	public static Image spiderImage;
	public static Image unusedImage;
	/**
	 * Taken from the first entry of customRenderer and handed to the bullet system in reset.
	 */
	private int bulletId;
	public boolean hitPending;
	public Image overlayImage;
	/**
	 * Built in the constructor from images[kind]; left null for kinds 16, 17, 19, 20 and 22 to 26.
	 */
	SpriteSheet animation;
	public boolean blockedFlag;
	int tickCounter=0;
	public int shotCount=0;
	/**
	 * Map position of the sprite's bottom centre, because every draw uses anchor 33 (BOTTOM |
	 * HCENTER).
	 */
	public int posX, posY;
	/**
	 * While true, updateActor applies gravity until the actor reaches a solid terrain pixel.
	 */
	public boolean airborne;
	/**
	 * Sized to Images.itemCount; useItem writes -1 into a slot once its item is requested.
	 */
	public int[] itemSlots;
	/**
	 * Item in effect for the next shot, -1 for none; fireWeapon maps most values to a gun id and
	 * resets it to -1.
	 */
	public int currentItem=-1;
	/**
	 * Once true, further useItem requests are ignored until something else clears it.
	 */
	public boolean itemUsed;
	public boolean attacking;
	/**
	 * Charge values of the last shot, copied in sendFire.
	 */
	public int lastForce=0;
	public int lastForce2=0;
	/**
	 * Walking steps taken by a non-player actor; moveHorizontal stops it after 61 steps.
	 */
	public int stepCount = 0;
	/**
	 * Compared with Icons.myIndex throughout to find the locally controlled actor; even values
	 * face right.
	 */
	private byte ownerId;
	public byte kind=0;
	public boolean landed;
	public boolean falling;
	public boolean dropping;
	public boolean solid;
	/**
	 * Marks the second charging phase of a weapon with a second shot.
	 */
	private boolean reloading=false;
	public boolean readyToShoot=false;
	/**
	 * First and second charge counters, sent with every fire message.
	 */
	public byte shootTimer=0;
	public byte shootTimer2=0;
	/**
	 * Charge ticks after which a held fire button fires by itself.
	 */
	private int shootDelay=30;
	/**
	 * Distance in pixels from the actor to the aim cursor.
	 */
	private int aimRadius=30;
	/**
	 * Aim in degrees with 0 to the right and 90 straight up; right-facing aim may go below 0 and
	 * left-facing aim lies above 90.
	 */
	public int angle = 0;
	/**
	 * Grows by 2 per tick of held aim key, 1, 3, 5 … up to 15, and drops back to 1 once no aim key
	 * is held.
	 */
	private int angleStep=0;
	/**
	 * Cursor offset rebuilt from angle on every updateActor tick.
	 */
	private int offsetX;
	private int offsetY;
	int frame=5;
	private int frameTimer;
	/**
	 * 0 faces left and 2 faces right, matching the sign of the step in moveHorizontal.
	 */
	public int direction=2;
	/**
	 * Facing remembered by enterAnim and used for drawing while state is 8.
	 */
	private int savedDirection = this.direction;
	/**
	 * Values set in this class: 0 idle, 1 walking, 2 after a release shot, 3 charging, 4 after
	 * reset, 5 dead, 7 hit animation, 8 timed animation.
	 */
	public byte state=0;
	int bulletFactory;
	/**
	 * Set to 1 or 0 by startMove, to 3 while grabbing, and by reset for gun 47.
	 */
	public int aimMode =1;
	/**
	 * handleInput accepts input for a non-player actor only while this is true; cleared on every
	 * shot.
	 */
	public boolean waiting=false;
	/**
	 * Keeps the fell-out message to one per actor; nothing in this class resets it.
	 */
	private boolean explosionSent=false;
	/**
	 * The constructor copies maxHp before anything assigns it, so both begin at 0 until takeDamage
	 * or outside code sets them.
	 */
	public int hp;
	public int maxHp;
	private String hpText;
	private String expText;
	public byte gunType=0;
	/**
	 * 1 per shot, doubled when item 2 is active.
	 */
	private byte shotMultiplier;
	/**
	 * shownAnger climbs toward anger by 2 per tick on the local player's turn; anger of exactly
	 * 100 sets enraged.
	 */
	public byte anger;
	public byte shownAnger;
	public boolean enraged;
	public boolean wounded;
	/**
	 * Makes each walking step 2 px instead of moveStep.
	 */
	public boolean stunned;
	public boolean highlighted;
	/**
	 * Spawns sparkles every other tick for 20 ticks, then signals GameCanvas.actionDone.
	 */
	public boolean flashing;
	private int flashTimer;
	public boolean isPlayer;
	short lastX;
	/**
	 * Position returnHome restores; setHome changes it only for the local actor.
	 */
	private int homeX;
	private int homeY;
	public String nameTag;
	/**
	 * fallSpeed grows by fallAccel each airborne tick and returns to 0 on landing.
	 */
	private int fallSpeed=0;
	private int fallAccel=1;
	/**
	 * Last confirmed position; updateActor walks a player actor back toward startXPos and snaps Y
	 * to startYPos.
	 */
	int startXPos;
	int startYPos;
	/**
	 * When set, updateActor wakes the thread waiting on MessageHandler.readerLock once the actor
	 * stands at its start position in state 1.
	 */
	boolean waitingNotify=false;
	private static Image shieldImage = GameUtil.shieldImage;
	/**
	 * Per-kind aim limits, null until filled elsewhere; indexed by kind in the constructor and
	 * every clamp.
	 */
	public static short[]  angleMin = null;
	public static short[]  angleDefault = null;
	private static Image bugGunImage;
	public static Image bugBodyImage;
	public static Image bugLegImage;
	/**
	 * When non-null, draws the actor instead of the SpriteSheet and supplies bulletId.
	 */
	private ItemTable customRenderer;
	/**
	 * Countdown for the smoke effect of a dead actor: one spawn, then 100 decrements, so one
	 * effect every 101 ticks.
	 */
	private int fireDelay=100;
	boolean grabbing = false;
	/**
	 * Index of the actor being grabbed; the two phase flags below order lowering before lifting.
	 */
	private byte targetIndex=-1;
	private boolean liftingPhase;
	private boolean loweringPhase;
	/**
	 * Height to return to after a grab, captured in startGrab.
	 */
	int targetX;
	int targetY;
	int pendingHit;
	/**
	 * Start and end of a startMove flight; stepDx and stepDy keep the last step taken.
	 */
	private int destX;
	private int destY;
	private int srcX;
	private int srcY;
	boolean movingToDest = false;
	private int stepDx;
	private int stepDy;
	boolean arrived;
	/**
	 * First solid pixel below the flight destination, found when stepMove arrives.
	 */
	public int groundY;
	private int bulletCounter=0;
	/**
	 * Decided on the first touchDown tick of a touch and cleared on touchUp, so a drag that began
	 * on the field cannot fire and one that began on the fire button does not aim.
	 */
	private boolean tapBeganOnFire; 
	private boolean tapBeganOnField;
	private int tapCount;
	public int viewX, viewY;
	/**
	 * Bullet paths stored for gun 43 and read again when gun 47 is reported.
	 */
	private short[][] savedPathXs;
	private short[][] savedPathYs;
	public static int mapOffsetX;
	public static int mapOffsetY;
	/**
	 * While true, handleInput ignores all input; set when a held charge fires by itself.
	 */
	public static boolean turnDone;
	private int blinkCounter;
	/**
	 * Shared by all actors: every drawBody call adds to hitCounter, so the flag clears after ten
	 * draws in total.
	 */
	public static boolean hitEffect;
	private static int hitCounter;
	private int animTick;
	private int animFrame;
	/**
	 * Bar fill in pixels out of 25, set by takeDamage.
	 */
	int hpBarWidth=25;
	private boolean showHpText = false;
	private boolean showExpText = false;
	private int hpDelta=0;
	/**
	 * Start value and upward offset of the floating HP text.
	 */
	private int hpTextTimer;
	private int expTextTimer;
	public byte nameIndex;
	/**
	 * Pixels per walking tick when not stunned.
	 */
	byte moveStep = 1;
	/**
	 * Static, so every drawWeapon call advances the same bob and hover cycles whichever actor it
	 * draws.
	 */
	private static int bobOffset;
	private static int bobCounter;
	private static int armOffsetX;
	private static int hoverCounter;
	private static int hoverOffset;


	public static void loadImages() {

		// The loader lives only for this call and is dropped at the end.
		loader = new ResourceLoader(resourceData);
		aimCursorImage = Icons.aimCursor;
					// Slots 0 to 12 are sheets indexed directly by kind.
					images[0] = loader.loadImage("yellowP.png");
					images[1] = loader.loadImage("cuteGirl.png");
					images[2] = loader.loadImage("greenP.png");
					images[3] = loader.loadImage("conKhiP.png");
					images[4] = loader.loadImage("rocketer.png");
					images[5] = loader.loadImage("robot.png");
					images[6] = loader.loadImage("ga.png");
					images[7] = loader.loadImage("tazz.png");
					images[8] = loader.loadImage("apache.png");
					images[9] = loader.loadImage("cowg.png");
					images[10] = loader.loadImage("magenta.png");
					images[11] = loader.loadImage("bosssmall.png");
					images[12] = loader.loadImage("bossbig.png");
					bugGunImage = loader.loadImage("bug_gun.png");
					bugBodyImage = loader.loadImage("bug_body.png");
					bugLegImage = loader.loadImage("bug_leg.png");
					fireImage = loader.loadImage("fire.png");
					armImage = loader.loadImage("arm.png");
					legImage = loader.loadImage("leg.png");
					bodyImage = loader.loadImage("body.png");
					bodyInjuredImage = loader.loadImage("body_injured.png");
					images[14] = loader.loadImage("bossrobot.png");
					ufoImage = loader.loadImage("UFO.png");
					ufoFireImage = loader.loadImage("UFOFire.png");
					khiCauImage= loader.loadImage("khicau.png");
					gunImage= loader.loadImage("gun.png");
					bombImage= loader.loadImage("bomb.png");
					fan1Image = loader.loadImage("fan1.png");
					fan2Image = loader.loadImage("fan2.png");
					gunBigImage = loader.loadImage("gunbig.png");
					loader.loadImage("mainGun.png");
					eyeImage = loader.loadImage("eye.png");
					maImage = loader.loadImage("ma.png");
					ma2Image = loader.loadImage("ma2.png");
					backFanImage = loader.loadImage("back_fan.png");
					frontFanImage = loader.loadImage("front_fan.png");
					injuredImage= loader.loadImage("injured.png");
					spiderImage= loader.loadImage("spider.png");
					loader.loadImage("diamond.png");
					// These slots share bitmaps also held in named fields, so kinds 13, 15, 18 and
					// 21 have an entry for the constructor to read.
					images[18]= loader.loadImage("mainGun.png");
					images[21]= eyeImage;
					images[13]= bugGunImage;
					images[15]=armImage;
					loader = null;

	}

	public GameActor(int frames, byte ownerId, int posX, int posY, boolean isPlayer,int direction, byte kind, ItemTable  customRenderer){


		this.ownerId = ownerId;
		this.isPlayer = isPlayer;
		this.direction = direction;
		this.kind = kind;
		this.customRenderer = customRenderer;
		waitingNotify=false;
		// Kinds below 11 start at the edge of their aim range: facing right at angleMin, or 0 if
		// that is negative; facing left at its mirror. Example: angleMin 20 gives 20 facing right
		// and 160 facing left. Other kinds skip angleMin and start at 0.
		if (kind < 11) {
			if (direction == 2) {
				if (angleMin[kind] < 0) {
					this.angle = 0;
				}else {
					this.angle = angleMin[kind];
				}
			}else {
				this.angle = 180 - angleMin[kind];
			}
		}else {
			this.angle = 0;
		}
		facingRight = (this.ownerId % 2) == 0;
		if (customRenderer != null) {
			this.bulletId  = customRenderer.entries[0].bulletId;
		}
		// The two numbers are the frame size per kind. Kinds 16, 17, 19, 20 and 22 to 26 get no
		// sheet; kinds not listed use a 24 by 24 grid.
		if (kind == 3) {
			this.animation =new SpriteSheet(images[kind], 30,32);
		}else if (kind == 6) {
			this.animation =new SpriteSheet(images[kind], 29,24);
		}else if (kind == 7) {
			this.animation =new SpriteSheet(images[kind], 32,32);
		}else if (kind == 11) {
			this.animation =new SpriteSheet(images[kind], 18,19);
		}else if (kind == 12) {
			this.animation =new SpriteSheet(images[kind], 30,28);
		}else if (kind == 14) {
			this.animation =new SpriteSheet(images[kind], 24,30);
		}else if (kind == 13) {
			this.animation =new SpriteSheet(images[kind], 15,15);
		}else if (kind == 15) {
			this.animation =new SpriteSheet(images[kind], 35,40);
		}else if (kind == 9) {
			this.animation =new SpriteSheet(images[kind], 24,24);
		}else if (kind == 10) {
			this.animation =new SpriteSheet(images[kind], 32,32);
		}else if (kind == 16) {

		}else if (kind == 18) {
			this.animation =new SpriteSheet(images[kind], 21,20);
		}else if (kind == 17 ||kind == 19) {
		}else if (kind == 21) {
			this.animation =new SpriteSheet(images[kind], 12,12);
		}else if (kind == 20 || kind == 22 || kind == 23 || kind == 24 || kind == 25 || kind == 26) {
		}else {
			this.animation =new SpriteSheet(images[kind], 24,24);
		}
		// Starting airborne lets the first ticks of updateActor drop the actor onto the terrain.
		airborne = true;
		dropping = false;
		solid=true;
		this.posX = posX;
		this.posY = posY;
		// All position copies start at the spawn point, so no move is sent until posX actually
		// differs from lastX.
		targetX = posX;
		targetY = posY;
		this.homeX = posX;
		this.homeY = posY;
		startXPos = posX;
		startYPos = posY;
		lastX = (short) posX;
		currentItem = -1;
		itemSlots = new int[Images.itemCount];
		hp = maxHp;
		highlighted = false;

	}

	/**
	 * Starts a two-phase grab that updateGrab carries out, lowering onto
	 * ActorManager.actors[targetIndex] and lifting back to the current height.
	 */
	public final void startGrab(byte targetIndex) {
		grabbing=true;
		this.targetIndex=targetIndex;
		loweringPhase = true;
		targetX=posX;
		targetY=posY;
	}

	public final void setTarget(int actorIndex) {
		hitPending=true;
		pendingHit=actorIndex;
	}

	/**
	 * Moves 6 px per call. Example: posY 100 over a target at 200 descends until posY reaches 176,
	 * then rises with the target held 24 px below until posY is back at 100, then signals
	 * actionDone. The switch to lifting happens within the same call.
	 */
	public final void updateGrab() {
		if (grabbing) {
			// Keeps gravity in updateActor from acting during the grab.
			airborne=false;
			aimMode=3;
			if (loweringPhase) {
				posY+=6;
				if (posY>=ActorManager.actors[targetIndex].posY-24) {
					posY=ActorManager.actors[targetIndex].posY-24;
					loweringPhase=false;
					liftingPhase=true;
				}
			}
			if (liftingPhase) {
				posY-=6;
				ActorManager.actors[targetIndex].posY=posY + 24;
				ActorManager.actors[targetIndex].startYPos=posY + 24;
				if (posY<=targetY) {
					posY=targetY;
					startYPos=targetY;
					liftingPhase=false;
					grabbing=false;
					GameCanvas.actionDone = true;
				}
			}
		}
	}

	// splits a speed along an angle into x/y steps (fixed point, 10 fraction bits)
	private static ScrollState polarOffset(int angle, int speed) {
		// cos and sin are scaled by 1024, so the shift yields whole pixels; dy is negated because
		// screen y grows downward. Example: angle 90 at speed 6 gives dx 0 and dy -6, a step up.
		int dx = (speed * Formatter.cos(Formatter.normalizeAngle(angle ))) >> 10;
		int dy = (speed* -Formatter.sin(Formatter.normalizeAngle(angle ))) >> 10;
		return new ScrollState(dx, dy);
	}

	/**
	 * Faces the destination; stepMove then advances one step per call.
	 */
	public final void startMove(int x, int y) {
		movingToDest = true;
		destX = x;
		destY = y;
		srcX = posX;
		srcY = posY;
		if (destX>srcX) {
			aimMode = 1;
			direction = 2;
		}else {
			aimMode = 0;
			direction = 0;
		}
	}

	public final void stepMove(int amount) {
		// An actor beyond the right edge reappears at x -100 with its destination switched back to
		// the start point.
		if (posX>=GameMap.width) {
			posX = -100;
			destX = srcX;
			destY = srcY;
			NpcActor.moveCounter = 0;
		}
		// The y difference is flipped so the angle uses the same up-positive convention as
		// polarOffset.
		int angle = Formatter.atan2((destX-posX), posY-destY);
		stepDx = polarOffset(angle, amount).x;
		stepDy = polarOffset(angle, amount).y;
		posX+=stepDx;
		posY+=stepDy;
		// Arrival window of amount/2 on each axis. Example: amount 6 counts posX from destX-3 up
		// to but not including destX+3.
		if (posX<destX+amount/2 &&  posX>=destX-amount/2 && posY<destY+amount/2 && posY>=destY-amount/2) {
			posX=destX;
			posY=destY;
			groundY = destY;
			// Scans down from the destination to the first solid pixel or the map bottom.
			while (!Icons.terrain.isSolid(posX,groundY) && groundY<GameMap.height) {
				groundY++;
			}
			gunType = -1;
			arrived = true;
			movingToDest = false;
			GameCanvas.actionDone = true;
		}
	}

	public void updateActor() {
		if (ActorManager.turnIndex == Icons.myIndex) {
			// Example: anger 5 with shownAnger 0 shows 2, then 4, then 6, which is cut back to 5.
			if (shownAnger< anger) {
				shownAnger+=2;
			}if (shownAnger>anger) {
				shownAnger = anger;
			}
		}
		// Per-state timers: dead actors smoke except kinds 23 and 24; state 7 swaps frames 8 and 9
		// every 5 ticks; state 8 ends after 26 ticks in idle or death.
		switch(state){
		case 5:
			if (kind == 23) {
			}else if (kind == 24) {
			}else {
				if (fireDelay<=0) {
					Icons.effects.spawn(posX, posY-8, (byte) 5);
					fireDelay=100;
				}else {
					fireDelay--;
				}
			}
			break;
		case 7: 
			++this.frameTimer;

			if(this.frameTimer > 4) {

				if(++this.frame == 10) {

					this.frame = 8;
				}
				this.frameTimer = 0;
			}

			break;
		case 8:
			++this.frameTimer;

			if(this.frameTimer > 25) {

				if (hp>0) {
					state = 0;
					updateFrame();
					frameTimer=0;
				}else {
					die();
				}
			}

			break;
		}
		// Example: angle 0 gives offsets 30 and 0.
		offsetX = (aimRadius*Formatter.cos(angle) >> 10);
		offsetY = (aimRadius*Formatter.sin(angle) >> 10);
		// Walks a player actor one step per tick toward startXPos, and marks it state 1 once it
		// stands there.
		if (isPlayer && !invulnerable && !blockedFlag) {

			if (startXPos == posX && startYPos == posY) {
				state = 1;
			}
			if (startXPos<posX && !airborne) {
				moveHorizontal(0);
			}else if (startXPos>posX && !airborne) {
				moveHorizontal(2);
			}if (startXPos == posX && startYPos != posY && state == 0 && !airborne) {
				posY = startYPos;
			}
		}
		// A pending drop turns into a fall, except while GameFlags.locked holds it.
		if(dropping && !GameFlags.locked) {
			airborne = true;
			dropping = false;
			falling=true;
		}
		// Labelled so that landing can leave the whole gravity step at once.
		fall: if(airborne){

			// Invulnerable or grabbing actors stop falling at once unless dead; kinds 25 and 26
			// stop even when dead, and then leave an effect and vanish.
			if ((invulnerable || grabbing) && (kind == 25 || kind == 26 || state != 5)) {

				if (kind == 25 || kind == 26) {
					airborne=false;
					falling=false;
					if(state == 5) {
						new Effect(posX, posY, (byte)1);
						visible=false;
					}
				}else {
					airborne=false;
					falling=false;
				}

			}else {

				// a dying actor keeps falling even while invulnerable or grabbing
				if (posY>GameMap.height+200) {
					// More than 200 px below the map counts as falling out; the local owner
					// reports it once unless already dead.
					globalFlag=false;
					if(falling) {
						landed = true;
						falling=false;
						if (state != 5 && Icons.myIndex == ownerId && !explosionSent) {
							NetworkClient.getInstance().sendFellOut((short)posX, (short)posY);
							explosionSent = true;
						}
						airborne=false;
					}
					startYPos = posY;

					if (state != 1) {
						setHome(posX, posY);
					}
				}else {

					// fallDistance equals fallSpeed, and the loop runs one extra pass, so the
					// actor descends up to fallSpeed+1 px. Example: fallSpeed 3 tests four pixels.
					// Testing each pixel keeps it from passing through thin terrain.
					fallSpeed+=fallAccel;

					int fallDistance =Math.abs((posY+fallSpeed)-posY);

					for(int i = 0; i <=fallDistance ; ++i) {

						if(Icons.terrain.isSolid(posX, posY)) {

							fallSpeed=0;
							airborne = false;

							if (falling) {
								landed = true;
								falling=false;
								// Landing sets exploded when the actor whose turn it is has kind
								// 15.
								if (ActorManager.actors[ActorManager.turnIndex].kind == 15) {
									exploded=true;
								}
							}

							// Moving startYPos to the landing point stops the start-position
							// correction from pulling the actor back up.
							startYPos = posY;
							if (state!=1) {
								setHome(posX, posY);
							}

							// The local, solid actor that lands with item 23 active reports its
							// new position.
							if (ownerId == Icons.myIndex && state != 1 && !GameFlags.locked && solid) {
								if (currentItem == 23) {
									ActorManager.placeActor(ownerId, (short)posX,(short)posY);
								}
							}

							break fall;

						}else {

							posY++;

						}

					}

				}
				// Keeps asking the camera to follow until a focus call succeeds.
				if (GameMap.followCamera && !cameraFocused) {
					if (GameMap.focus(posX, posY, (byte)2)) {
						cameraFocused=true;
					}
				}

			}
		}

		// Without an item, only the lower bound is applied on the right and only the upper bound
		// on the left.
		if (!itemUsed) {
			if(kind<=9 && kind !=15 && kind !=17) {
				if (direction==0) {
					if (angle>180 - angleMin[kind] ) {
						angle = 180 - angleMin[kind];
					}
				}if (direction==2) {
					if (angle<angleMin[kind]) {
						angle = angleMin[kind];
					}
				}


			}
		}



		if(flashing) {
			++this.flashTimer;
			if(this.flashTimer == 20) {
				this.flashTimer = 0;
				this.flashing = false;
				GameCanvas.actionDone = true;
			}
			if(GameCanvas.tick%2 == 0) {
				new Effect(Formatter.randomBetween(posX-10, posX+10), Formatter.randomBetween(posY-20, posY+2), (byte)10);

			}
		}
		// Releases a reader thread that waits until this actor is back at rest.
		if (state == 1 && posX==startXPos && posY == startYPos) {
			if (waitingNotify) {
				waitingNotify=false;
				synchronized (MessageHandler.readerLock) {
					MessageHandler.readerLock.notify();
				}
			}
		}

	}
	/**
	 * Left-facing aim stays in 91 to 180-angleMin and right-facing aim in angleMin to 89. Example:
	 * angleMin 10 facing left gives 91 to 170.
	 */
	private void clampAngle() {
		if (direction == 0) {
			if (angle>180 - angleMin[kind]) {
				angle = 180 - angleMin[kind];
			}if (angle <91) {
				angle = 91;
			}
		}
		if (direction == 2) {
			if (angle < angleMin[kind] ) {
				angle = angleMin[kind];
			}if (angle > 89) {
				angle = 89;
			}

		}
	}
	/**
	 * Active items replace the normal range: item 20 holds 180 to 225 facing left and -45 to 0
	 * facing right; item 22 fixes 91 or 89 with frame 3; item 23 fixes -269 or -89.
	 */
	private void clampAngleTapped() {
		if (itemUsed) {
			if (direction == 0) {
				if (currentItem == 20) {
					if (angle>225) {
						angle = 225;
					}if (angle <180) {
						angle = 180;
					}
				}else if (currentItem == 22) {
					if (angle != 91 ) {
						angle = 91;
						frame = 3;
					}
				}else if (currentItem == 23) {
					angle = -269;
				}else {
					clampAngle();
				}

			}
			if (direction == 2) {
				if (currentItem == 20) {
					if (angle>0 ) {
						angle = 0;
					}if (angle < -45) {
						angle = -45;
					}

				}else if (currentItem == 22) {
					if (angle != 89) {
						angle = 89;
						frame=3;
					}
				}else if (currentItem == 23) {
					angle = -89;
				}else {
					clampAngle();
				}
			}
		}else {
			clampAngle();
		}
	}

	/**
	 * Called every tick fire is held. The first two calls only raise shootTimer to 2, and the
	 * third enters state 3. A charge reaching shootDelay then fires by itself, once or in two
	 * phases.
	 */
	private void startShooting() {
		GameCanvas.keyPressed[12]=false;
		GameCanvas.keyPressed[13]=false;
		if (state != 3 && shootTimer>1) {
			state=3;
			gunType = WeaponTable.bulletFor(kind);
			// A second shot is planned when the gun has one and no item is active, or when an
			// attacking item is active.
			if (WeaponTable.hasSecondShot(gunType) && !itemUsed) {
				readyToShoot=true;
			}else {
				if (attacking) {
					readyToShoot = WeaponTable.hasSecondShot(gunType);
				}else {
					readyToShoot = false;
				}
			}
			Icons.shotMeter.reset();
			System.out.println("READY SHOOT");
		}else {
			if (!readyToShoot) {
				// Example: shootDelay 30 fires on the tick shootTimer reaches 30 and ends the turn
				// through turnDone.
				shootTimer++;
				if (shootTimer>= shootDelay) {
					fireWeapon();
					if (WeaponTable.hasSecondShot(gunType)) {
						readyToShoot=true;
					}
					UiPanel.onFire();
					turnDone=true;
				}
			}else {
				// Two-shot charging fills shootTimer, then shootTimer2; the shot goes only when
				// the second counter also reaches shootDelay.
				if (!reloading) {
					shootTimer++;
					if (shootTimer >= shootDelay) {
						reloading=true;
					}
				}else {
					shootTimer2++;
					if (shootTimer2>=shootDelay) {
						fireWeapon();
						reloading=false;
						UiPanel.onFire();
						turnDone=true;
					}
				}
			}
		}
	}
	/**
	 * Called every tick fire is not held. A single-shot charge past 1 fires on release and leaves
	 * turnDone unset; a two-shot charge enters its second phase on the first release and fires on
	 * a later release once shootTimer2 is past 1. An idle release only clears the counters.
	 */
	private void cancelShooting() {
		if (!readyToShoot) {
			if (shootTimer>1 && state == 3) {
				state=2;
				fireWeapon();
				UiPanel.onFire();
			}else {
				shootTimer=0;
			}
		}else {
			if (state == 3) {
				if (!reloading) {
					reloading=true;
				}else {
					if (shootTimer2>1) {
						state=2;
						fireWeapon();
						reloading=false;
						UiPanel.onFire();
					}
				}
			}else {
				shootTimer=0;
				shootTimer2 = 0;
			}
		}
	}
	public void handleInput() {
		if (turnDone) {
			return;
		}
		if (GameCanvas.activeDialog!=null) {
			return;
		}
		// Precedence makes this (!isPlayer && waiting) || Icons.localControl.
		if (!isPlayer && waiting || Icons.localControl) {
			if (state != 5) {
				if (!UiPanel.dpadMode ) {
					// keys[2] raises the aim in either facing: adding degrees facing right and
					// subtracting facing left both turn toward 90; keys[8] does the reverse.
					if (GameCanvas.keys[2] && !airborne) {
						if (direction == 2) {
							pushAngleUp();
						}else {
							pushAngleDown();
						}
					}else {
						if (!GameCanvas.keys[8]) {
							angleStep = 1;
						}
					}
				}else {
					if (!GameCanvas.keys[8]) {
						angleStep = 1;
					}
				}
				if (!UiPanel.dpadMode) {
					if(GameCanvas.keys[8] && !airborne) {
						if (direction == 0) {
							pushAngleUp();
						}else {
							pushAngleDown();
						}
					}else {
						if (!GameCanvas.keys[2]) {
							angleStep = 1;
						}
					}
				}else {
					if (!GameCanvas.keys[2]) {
						angleStep = 1;
					}
				}
				if (!UiPanel.dpadMode ) {
					// Without dpadMode, walking needs the opposite walk key and the fire key to be
					// up.
					if(GameCanvas.keys[4] && !airborne && !GameCanvas.keys[6] && !GameCanvas.keys[5]) {
						moveHorizontal(0);
					}
				}else {
					if(GameCanvas.keys[4] && !airborne) {
						UiPanel.leftPressed = false;
						moveHorizontal(0);
					}
				}
				if (!UiPanel.dpadMode ) {
					if(GameCanvas.keys[6] && !airborne && !GameCanvas.keys[4] && !GameCanvas.keys[5]) {
						moveHorizontal(2);
					}
				}else {
					if(GameCanvas.keys[6] && !airborne) {
						UiPanel.rightPressed = false;
						moveHorizontal(2);
					}
				}
				// Key firing is used only on small screens; large screens fire by touch below.
				if (!GameCanvas.largeScreen) {
					if(GameCanvas.keys[5] && !airborne && !GameCanvas.keys[4] && !GameCanvas.keys[6]) {
						startShooting();
					}else {
						cancelShooting();
					}
				}
				// Releasing the walk key for the current facing ends the walk and sends the
				// position, but only when X changed and no touch is active.
				if (state == 1) {
					if (!GameCanvas.keys[4] && direction==0 || !GameCanvas.keys[6] && direction==2) {
						state = 0;
						updateFrame();
						if (lastX != posX && !GameCanvas.touchDown) {
							NetworkClient.getInstance().sendMove((short)posX, (short)posY);
						}

						lastX = (short) posX;
					}
				}
			}

			if (GameCanvas.touchUp) {
				tapBeganOnField = false;
				tapBeganOnFire = false;
				tapCount = 0;
			}
			if (!GameCanvas.menu.visible) {
				if (!GameCanvas.largeScreen) {
					return;
				}
				if (GameCanvas.touchDown) {
					tapCount++;
					// Only the first tick of a touch sets its start region: the field above the
					// bottom 80 px, or a 50 px fire button square.
					if (tapCount == 1) {
						if (GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight-80)) {
							tapBeganOnField=true;
						}if (GameCanvas.isPointerIn(Icons.fireButtonX-15, Icons.fireButtonY-15, 50, 50)) {
							tapBeganOnFire=true;
						}
					}
					if(GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight-UiPanel.barHeight*2) && !tapBeganOnFire) {
						// Screen pointer coordinates plus Camera give map coordinates; the y
						// difference is flipped to keep angles up-positive.
						if(GameCanvas.pointerX <= this.posX - Camera.x) {
							direction = 0;
						}else {
							direction = 2;
						}

						this.angle = Formatter.atan2(-(this.posX - GameCanvas.pointerX - Camera.x), this.posY - GameCanvas.pointerY - Camera.y);
						if (direction == 2) {
							// Facing right, angles past 270 become negative so aim below the
							// horizon goes under 0. Example: 300 becomes -60, then is raised to
							// angleMin.
							if (angle>270) {
								angle-=360;
							}
							if (angle < angleMin[kind]) {
								angle=angleMin[kind];
							}
						}
						if (direction == 0) {
							if (angle>180 - angleMin[kind]) {
								angle = 180 - angleMin[kind];
							}

						}
						this.updateFrame();


					}

					// On-screen walk buttons in the bottom 50 px move the actor while pressed.
					if(GameCanvas.isPointerIn(0, GameCanvas.screenHeight-50, GameCanvas.screenWidth, 50) ) {
						if (GameCanvas.isPointerIn(Icons.leftButtonX-10, Icons.leftButtonY-15, 80, 80)) {
							this.moveHorizontal(0);
						}if (GameCanvas.isPointerIn(Icons.rightButtonX-10, Icons.rightButtonY-15, 80, 80)) {
							this.moveHorizontal(2);
						}
					}


				}
				if (GameCanvas.touchDown) {
					// Charging by touch only counts when the touch did not start on the field;
					// lifting any touch clears keys[5] and runs the release logic.
					if (!tapBeganOnField && GameCanvas.isPointerIn( Icons.fireButtonX-15, Icons.fireButtonY-15, 50, 50)) {
						if (!airborne) {
							startShooting();
						}
					}

				}else {
					GameCanvas.keys[5]=false;
					if(GameCanvas.largeScreen) {
						cancelShooting();
					}

				}
			}
		}
	}

	private void fireWeapon() {
		waiting = false;
		globalFlag = true;
		redraw = true;
		shotMultiplier = 1;
		pendingUpdate = true;
		gunType = WeaponTable.bulletFor(kind);
		// Most items choose a fixed gun id and are used up here; item 2 doubles the multiplier on
		// the normal gun. Items without a branch here stay in currentItem and fire the normal gun.
		if (currentItem==2) {
			shotMultiplier<<=1;
			currentItem=-1;
			sendFire(gunType, shotMultiplier);
		}else if (currentItem==1) {
			currentItem=-1;
			sendFire((byte) 5, (byte) 1);
		}else if (currentItem==8) {
			currentItem=-1;
			sendFire((byte) 4, (byte) 1);
		}else if (currentItem==11) {
			currentItem=-1;
			sendFire((byte) 16, (byte) 1);
		}else if (currentItem==6) {
			currentItem=-1;
			sendFire((byte) 6, (byte) 1);
		}else if (currentItem==7) {
			currentItem=-1;
			sendFire((byte) 7, (byte) 1);
		}else if (currentItem==8) {
			currentItem=-1;
			sendFire((byte) 4, (byte) 1);
		}else if (currentItem==9) {
			currentItem=-1;
			sendFire((byte) 8, (byte) 1);
		}else if (currentItem==30) {
			currentItem=-1;
			sendFire((byte) 56, (byte) 1);
		}else if (currentItem==16) {
			currentItem=-1;
			sendFire((byte) 14, (byte) 1);
		}else if (currentItem==17) {
			currentItem=-1;
			sendFire((byte) 13, (byte) 1);
		}else if (currentItem==18) {
			currentItem=-1;
			sendFire((byte) 22, (byte) 1);
		}else if (currentItem==19) {
			currentItem=-1;
			sendFire((byte) 26, (byte) 1);
		}else if (currentItem==20) {
			currentItem=-1;
			sendFire((byte) 25, (byte) 1);
		}else if (currentItem==21) {
			currentItem=-1;
			sendFire((byte) 23, (byte) 1);
		}else if (currentItem==22) {
			currentItem=-1;
			sendFire((byte) 28, (byte) 1);
		}else if (currentItem==23) {
			currentItem=-1;
			sendFire((byte) 30, (byte) 1);
		}else if (currentItem==24) {
			currentItem=-1;
			sendFire((byte) 50, (byte) 1);
		}else if (currentItem==25) {
			currentItem=-1;
			sendFire((byte) 51, (byte) 1);
		}else if (currentItem==26) {
			currentItem=-1;
			sendFire((byte) 52, (byte) 1);
		}else if (currentItem==27) {
			currentItem=-1;
			sendFire((byte) 53, (byte) 1);
		}else if (currentItem==28) {
			currentItem=-1;
			sendFire((byte) 54, (byte) 1);
		}else if (currentItem==29) {
			currentItem=-1;
			sendFire((byte) 55, (byte) 1);
		}else if (currentItem==31) {
			currentItem=-1;
			sendFire((byte) 57, (byte) 1);
		}else {
			sendFire(gunType, shotMultiplier);
		}
		// Every shot puts angleMin[kind] back to angleDefault[kind].
		angleMin[kind] = angleDefault[kind];
	}
	/**
	 * Applies a reported shot: moves the actor to the shot position, turns it toward the first
	 * path point unless gun 36, launches bullets and sets state 4. Guns 35, 43, 44 and 47 add
	 * their own steps.
	 */
	public final void reset(byte shotType, byte actorId, short newX, short newY, byte gunType, short[][] pathXs, short[][] pathYs, byte force1, byte force2, short angle, short[][] hitXs, short[][] hitYs, int offsetX, int offsetY) {
		redraw=true;
		globalFlag=true;
		arrived=false;
		// Only the local actor on the local turn stops waiting here.
		if (ActorManager.isMyTurn() && ownerId == Icons.myIndex) {
			waiting=false;
		}
		startXPos=newX;
		lastX = newX;
		posX = newX;
		startYPos=newY;
		posY=newY;
		mapOffsetX=offsetX;
		mapOffsetY=offsetY;
		setHome(posX, posY);
		if (gunType!=36) {
			if(pathXs[0][0]  > newX) {
				direction = 2;
			}else {
				direction = 0;
			}
		}
		this.gunType = gunType;
		this.angle = angle;
		updateFrame();
		Icons.bullets.fire(shotType, actorId, gunType, pathXs, pathYs, force1, force2, hitXs, hitYs, bulletId);

		state = 4;

		if (gunType == 35) {
			flagK=true;
		}
		if (gunType == 43) {
			// Paths kept here are the ones gun 47 reads below; the actor is parked 100 px past the
			// right map edge.
			savedPathXs=pathXs;
			savedPathYs=pathYs;
			ActorManager.moveActor(actorId, (short) (GameMap.width + 100), pathYs[0][0]);
		}
		if (gunType == 44) {
			NpcActor.pathEndX = pathXs[0][pathXs[0].length-1];
		}
		if(gunType == 47) {
			// Any failure to read the saved paths, such as none stored yet or arrays too short, is
			// swallowed and leaves aimMode as it was.
			try {
				short x;
				short y;
				int quadrant;
				x=savedPathXs[2][3];
				y=savedPathYs[2][3];
				quadrant=GameUtil.directionTo(posX, posY, x, y);
				switch(quadrant) {
				case 0:
					aimMode=0;return;
				case 1:
					aimMode=1;break;
				case 2:
					aimMode=2;return;
				case 3:
					aimMode=3;return;
				}
			} catch (Exception e) {
			}
		}
	}

	public final void drawEffects() {

		// Four particles spread in mirrored pairs to both sides and upward from 12 px above the
		// feet.
		Icons.effects.spawnParticle(posX, posY-12, Formatter.randomUpTo(4), Formatter.randomBetween(-8, -5), (byte) 20);
		Icons.effects.spawnParticle(posX, posY-12, Formatter.randomUpTo(3), Formatter.randomBetween(-8, -4), (byte) 20);
		Icons.effects.spawnParticle(posX, posY-12, -Formatter.randomUpTo(4), Formatter.randomBetween(-8, -5), (byte) 20);
		Icons.effects.spawnParticle(posX, posY-12, -Formatter.randomUpTo(3), Formatter.randomBetween(-8, -4), (byte) 20);
		GameCanvas.shakeTime=0;
		GameCanvas.actionDone = true;

	}

	private void sendFire(byte gun,  byte shotMultiplier) {
		// Local control sends a separate message type; both carry position, angle and both charge
		// counters.
		if (Icons.localControl) {
			NetworkClient.getInstance().sendLocalFire(gun, (short) posX, (short) posY, (short) this.angle, shootTimer, shootTimer2, shotMultiplier);
		}else {
			NetworkClient.getInstance().sendFire(gun, (short) posX, (short) posY, (short) this.angle, shootTimer, shootTimer2, shotMultiplier);
		}
		lastForce=shootTimer;
		lastForce2=shootTimer2;
	}

	/**
	 * A two-step use: with apply false a request is sent, the slot is emptied and itemUsed blocks
	 * further requests; with apply true the confirmed item takes effect.
	 */
	public final void useItem(int itemId, boolean apply, int slotIndex) {
		if(!apply) {

			if(!this.itemUsed) {

				NetworkClient.getInstance().sendUseItem((byte) itemId);

				itemSlots[slotIndex]  = -1;
				itemUsed = true;
			}

		}else if(apply) {

			switch(itemId) {

			// Items 20, 22 and 23 preset the aim, and clampAngleTapped then keeps it in their
			// ranges.
			case 20:
				if (this.direction == 2) {
					this.angle = 0;
				}if (this.direction == 0) {
					this.angle = 180;
				}
				attacking=false;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId);
				break;
			case 22:
				this.angle = 89;
				attacking=false;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId);
				break;
			case 23:
				this.angle = -89;
				attacking=false;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId);
				break;
			case 4:
			case 34:
				this.attacking=true;
				this.wounded = true;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId );
				new Effect(this.posX, this.posY, (byte)4, ownerId, (byte) itemId );
				break;
			case 3:
				this.attacking=true;
				this.stunned = true;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId );
				if(!this.wounded)
					new Effect(this.posX, this.posY, (byte)4, ownerId, (byte) itemId );
				break;
			case 0:
			case 2:
			case 32:
			case 33:
				attacking=true;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId );
				break;
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 16:
			case 17:
			case 18:
			case 19:
			case 21:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				attacking=false;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId );
				break;
			case 5:
			case 10:
				this.attacking=true;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId );
				break;
			// Item 100 shows effect 38 rather than its own id and never reduces inventory.
			case 100:
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) 38 );
				break;
			case 35:
				attacking=false;
				new Effect(this.posX, this.posY-12, (byte)5, ownerId, (byte) itemId );
				new Effect(this.posX, this.posY, (byte)4, ownerId, (byte) itemId );
				break;

			}

			// Any confirmed item resets the charge and ends a second charging phase.
			currentItem = itemId ;

			this.state = 0;
			if(!this.wounded) {
				new Effect(this.posX, this.posY-12, (byte) 3, ownerId, (byte) itemId );
			}
			if(ownerId == Icons.myIndex && itemId !=100) {
				ItemManager.getSlot(itemId).count--;
			}
			SoundManager.playSound(2);
			shootTimer=0;
			shootTimer2 = 0;
			if (currentItem != 100 && reloading) {
				reloading=false;
			}

		}

	}

	public void render(Graphics g) {
		if (!this.visible ) {
			return;
		}
		// The body, bar and name are skipped only when overlayText is empty and the actor is
		// wounded, not local and on the other facingRight side from the local actor.
		if (!Icons.overlayText.equals("") || !wounded || ownerId == Icons.myIndex || facingRight == ActorManager.actors[Icons.myIndex].facingRight) {
			this.drawBody(g);
			this.drawHpBar(g);
			this.drawName(g);
		}
		this.drawTexts(g);
		// Rises one pixel per frame from 30 until past 200, so it shows for 171 frames.
		if (showExpText) {
			g.setColor(0xff0000);
			TextFonts.expFont.drawString(g, this.expText, posX, posY - expTextTimer, 3);
			expTextTimer++;
			if (expTextTimer>200) {
				showExpText=false;
				expText="";
			}
		}

		if(ActorManager.isMyTurn() && Icons.myIndex == ownerId && state != 8) {
			if (!(this instanceof NpcActor)) {
				// Cursor sits at the aim offset, 11 px above the feet; subtracting offsetY turns
				// up-positive aim into screen y.
				g.drawImage(aimCursorImage, this.posX+this.offsetX, this.posY-offsetY-11, 3);
			}

		}
		
		g.setColor(0);
	}

	private void drawBody(Graphics g) {

		// Enraged live actors of kinds below 11 get a shield with four 47 px rows, one row per two
		// calls.
		if(this.state != 5 && this.kind < 11) {
			if(enraged) {
				this.animTick++;

				if(this.animTick == 2) {

					this.animTick = 0;
					this.animFrame++;

					if(this.animFrame > 3) {

						this.animFrame = 0;
					}
				}

				g.drawRegion(shieldImage, 0, this.animFrame*47, 41, 47, 0, this.posX, this.posY, 33);
			}

		}

		int d = this.direction;
		// During state 8 the facing saved by enterAnim is drawn instead of the current one.
		if (this.state == 8) {
			d = this.savedDirection;
		}

		// These kinds draw nothing here and skip the counter and sparkle updates below.
		if (kind == 15) {
			return;
		}
		if (kind == 16) {
			return;
		}else if (kind == 17) {
			return;
		}else if (kind == 19) {
			return;
		}else if (kind == 21) {
			return;
		}else if (kind == 22) {
			return;
		}else if (kind == 23 || kind == 24) {
			return;
		}else {
			if (customRenderer != null) {
				customRenderer.draw(g, d, this.frame, this.posX, this.posY);
			}else {
					animation.draw( this.frame, this.posX, this.posY,d, 33, g);
			}
			if (overlayImage != null && Icons.showOverlays) {
				g.drawImage(overlayImage, posX, posY - 47, 33);
			}
		}
		if (hitEffect) {
			hitCounter++;
			if (hitCounter==10) {
				hitCounter = 0;
				hitEffect=false;
			}
		}
		if (highlighted) {
			if (GameCanvas.tick%5==0) {
				new Effect(Formatter.randomBetween(posX-10, posX+10), Formatter.randomBetween(posY-20, posY+2), (byte)10);

			}
		}
		// While no bullets fly, blinkCounter for the local actor toggles between 0 and 1 on even
		// ticks.
		if(Icons.bullets.activeCount == 0) {
			if(this.ownerId == Icons.myIndex) {
				if (GameCanvas.tick%2 ==0) {
					blinkCounter++;
					if (blinkCounter == 2) {
						blinkCounter = 0;
					}
				}
			}

		}

	}

	private void drawHpBar(Graphics g) {
		if (!Icons.overlayText.equals("")) {
			return;
		}
		if (kind ==15) {
			return;
		}
		// Dead actors or hp of 0 hide the bar. Example: hpBarWidth 12 draws a 12 px orange fill in
		// a 25 px frame 35 px above the feet, 41 px for kind 10.
		if (this.state != 5 && hp >0) {
			int barOffset;
			if(kind == 10) {
				barOffset = 46;
			}else {
				barOffset = 40;
			}
			g.setColor(0xffffff);
			g.fillRect(this.posX-15, this.posY+5-barOffset, 25, 4);
			if(hpBarWidth > 16) {
				g.setColor(0x00ff00);
			}
			else if(hpBarWidth > 8) {
				g.setColor(0xFF8040);
			}
			else {
				g.setColor(0xff0000);
			}
			if (hpBarWidth>25) {
				hpBarWidth = 25;
			}
			g.fillRect(this.posX-15, this.posY+5-barOffset, hpBarWidth, 4);
			g.setColor(0);
			g.drawRect(this.posX-15, this.posY+5-barOffset, 25, 4);
		}

	}

	private void drawName(Graphics g) {
		if (!Icons.overlayText.equals("")) {
			return;
		}
		if (this instanceof NpcActor) {
			return;
		}
		// On the owner's turn the name shows only when tick%10 is 6 to 9, so it blinks.
		if (ActorManager.turnIndex == this.ownerId) {
			if (GameCanvas.tick%10>5) {
				if (facingRight) {

					TextFonts.nameFontA.drawString(g, this.nameTag, posX, posY - 44, 2);
				}else {
					TextFonts.nameFontB.drawString(g, this.nameTag, posX, posY - 44, 2);
				}
			}
		}else {

			if (facingRight) {

				TextFonts.nameFontA.drawString(g, this.nameTag, posX, posY - 44, 2);
			}else {
				TextFonts.nameFontB.drawString(g, this.nameTag, posX, posY - 44, 2);
			}
		}
		int yOff;
		if (kind == 10) {
			yOff = 35;
		}else {
			yOff = 27;
		}
		Images.drawIcon(this.nameIndex, posX, posY-yOff, 3, g);

	}

	public final void setAnger(byte anger) {
		this.anger = anger;
		if (this.anger == 100) {
			enraged = true;
		}
		if (this.anger != 100) {
			enraged = false;
		}
	}

	/**
	 * newHp is the absolute value and hpBar the bar width. Example: hp 80 to 65 shows "- 15" and
	 * refreshes stats; an equal value shows "+ 0" and, like any gain, returns without a refresh.
	 * Death is checked before that return.
	 */
	public final void takeDamage(int newHp, byte hpBar) {
		boolean plus = false;
		showHpText=true;
		hpBarWidth = hpBar;
		if (newHp < this.hp) {
			hpDelta =Math.abs(this.hp - newHp);
			hpText = "- "+hpDelta;
			Icons.hitMarks.show(posX, posY);
		}else {
			hpDelta =Math.abs(newHp - this.hp);
			hpText = "+ "+hpDelta;
			plus=true;
		}
		hpTextTimer=25;
		this.hp = newHp;
		if (this.hp <= 0) {
			die();
		}
		if (plus) {
			return;
		}
		Icons.refreshStats();
	}


	public final void showExp(int exp) {
		showExpText = true;
		expTextTimer = 30;
		// Negative values already carry a minus sign, so only positive ones get "+". Example: -5
		// shows "exp: -5".
		if (exp>=0) {
			expText = "exp: +"+exp;
		}else {
			expText = "exp: "+ exp ;
		}
		Icons.hitMarks.show(posX, posY);
		Icons.refreshStats();
	}
	private void die() {
		state = 5;
		hp=0;
		frame=7;
		if (wounded) {
			wounded=false;
		}
		if (stunned) {
			stunned=false;
		}
		// Invulnerable actors start falling when they die; kinds 21 and 17 instead return before
		// the reader lock is notified.
		if (invulnerable) {
			if (kind == 21) {
				return;
			}
			if (kind == 17) {
				return;
			}
			airborne=true;
		}
		synchronized (MessageHandler.readerLock) {

			MessageHandler.readerLock.notify();
		}
	}

	final void drawTexts(Graphics g) {

		if (showHpText) {
			g.setColor(0xff0000);
			// Rises from 25 until past 50, so it shows for 26 frames.
			TextFonts.hpFont.drawString(g, hpText, posX, posY - hpTextTimer, 3);
			hpTextTimer++;
			if (hpTextTimer>50) {
				showHpText=false;
				hpText="";
			}
		}

	}

	public final void moveHorizontal(int dir) {

		// States 0, 2 and 8 start walking with frame 4; while charging (state 3) the facing cannot
		// change.
		if(this.state == 0 || this.state == 2 || this.state == 8) {

			this.state = 1;
			this.frame = 4;
		}if (this.state != 3) {
			if(dir == 0) {
				if (this.direction != 0) {
					// Turning mirrors the aim. Example: 30 becomes 150.
					this.angle = 180 - angle;
				}
				this.direction = 0;
			}else if(dir == 2) {
				if (this.direction != 2) {
					this.angle = 180 - angle;
				}
				this.direction	 = 2;
			}
		}
		// A frozen actor can turn but not move.
		if (this.frozen) {
			return;
		}
		if(this.state == 1) {
			if(!falling) {
				falling = true;
			}
			if(GameMap.followCamera && Icons.pendingActions.size() == 0){
				GameMap.focus(posX, posY, (byte) 0);
			}
			// Non-player actors stop after 61 counted steps; blocked steps are given back below.
			byte step = this.stunned ? 2 : moveStep;
			if (!isPlayer) {
				if (this.stepCount>60) {
					return;
				}
				this.stepCount++;
			}

			++this.frameTimer;

			// Frames 4 and 5 swap every three calls.
			if(this.frameTimer > 2) {

				++this.frame;

				if(this.frame == 6) {

					this.frame = 4;
				}
				this.frameTimer = 0;
			}

			if(dir == 0) {
				this.posX -= step;
			}else if(dir == 2) {
				this.posX += step;
			}
			airborne = true;
			// step up slopes of at most 4 pixels, otherwise undo the step
			if(!Icons.terrain.isSolid(this.posX, posY-5)) {
				// Scans from 4 px above the feet down and stands on the highest solid pixel.
				// Example: a ledge 3 px higher lifts posY by 3. With no solid pixel the actor
				// stays airborne and gravity takes over.
				for(int i = 4; i >= 0; --i) {
					if(Icons.terrain.isSolid(this.posX, this.posY-i)) {
						this.posY -= i;
						startYPos = posY;
						this.airborne = false;
						if (isPlayer && posX == startXPos && posY != startYPos) {
							posY = startYPos;

						}
						break;
					}
				}
			}else {
				// A wall 5 px up blocks the step, which is undone, and the actor stays grounded.
				if(!isPlayer) {
					this.stepCount--;
				}
				if(dir == 0) {
					this.posX += step;
				}else if(dir == 2) {
					this.posX -= step;
				}
				airborne = false;

				if (isPlayer && posX == startXPos && posY != startYPos) {
					posY = startYPos;

				}
			}
		}
	}

	private void pushAngleUp() {
		// Aim cannot change while walking; each call speeds up the next through angleStep.
		if (this.state != 1) {
			this.angle += angleStep;
			if (angleStep<15) {
				angleStep+=2;
			}
			clampAngleTapped();
			this.updateFrame();
		}
	}
	private void pushAngleDown() {
		if (this.state != 1) {
			this.angle -= angleStep;
			if (angleStep<15) {
				angleStep+=2;
			}
			clampAngleTapped();
			this.updateFrame();
		}
	}
	public final void updateFrame() {
		// Derives facing and frame from angle alone. Example: 40 faces right with frame 2, 150
		// faces left with frame 2, and 180 faces left with frame 1.
		if(this.angle < 255 && this.angle > 90) {

			this.direction = 0;

			if(this.angle <= 195) {

				if(this.angle > 165) {

					this.frame = 1;
				}else if(this.angle > 115) {

					this.frame = 2;
				}else if(this.angle > 65) {

					this.frame = 3;
				}else {

					this.frame = 3;
				}

			}else {

				this.frame = 0;
			}

		}else {

			this.direction = 2;

			if(this.angle > 65) {

				this.frame = 3;
			}else if(this.angle > 15) {

				this.frame = 2;
			}else if(this.angle > -15) {

				this.frame = 1;
			}else {

				this.frame = 0;
			}
		}
	}


	/**
	 * Ignored while already animating or dead; the given facing is drawn until state 8 ends.
	 */
	public final void enterAnim(int dir) {
		if(this.state == 8) {

			return;
		}
		if(this.state == 5) {

			return;
		}

		this.state = 8;
		this.frameTimer = 0;
		this.frame = 6;

		savedDirection = dir;
	}

	public final void setDirection(int lookAtX, int ownX) {

		if(lookAtX > ownX) {

			this.direction = 2;
		}else {

			this.direction = 0;
		}
	}

	public final void setHitState() {

		this.frame = 8;
		this.state = 7;
	}

	/**
	 * Static drawing by id: ids 13, 15, 16 and 17 are built from several images. Other ids take
	 * the frame row from images[id] at full width, or use customRenderer, with dir passed as the
	 * Sprite transform, so 2 mirrors.
	 */
	public static void drawWeapon(int id, int frame, int x,  int y, int dir, ItemTable customRenderer, Graphics g) {

		int frameHeight = 24;

		if(id == 3) {
			frameHeight = 32;
		}

		if(id == 7) {
			frameHeight = 32;
		}
		if(id == 12) {
			frameHeight = 28;
		}
		if(id == 14) {
			frameHeight = 30;
			frame = 0;
		}if(id == 10) {
			frameHeight = 22;
		}if (id == 13) {
			// bobOffset is 1 for counter values 5 to 9 and 0 for 0 to 4, a 10-call cycle shared by
			// all callers.
			bobCounter++;
			if (bobCounter == 10) {
				bobCounter = 0;
			}
			if (bobCounter ==5) {
				bobOffset= 1;
			}
			if (bobCounter ==0) {
				bobOffset= 0;
			}

			g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, x+4, y-10+bobOffset, 33);
			g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
			g.drawRegion(bugGunImage, 0, 15, 15, 15, 0, x-15, y-15+bobOffset, 33);
		}else if (id ==15) {
			bobCounter++;
			if (bobCounter == 10) {
				bobCounter = 0;
			}
			if (bobCounter ==5) {
				bobOffset= 1;
			}
			if (bobCounter ==0) {
				bobOffset= 0;
			}

			g.drawImage(legImage, x, y, 33);
			armOffsetX = -20;
			g.drawRegion(armImage, 0, 0, 35, 40, 0, x+armOffsetX, y-22+(bobOffset) , 3);
			g.drawImage(bodyImage, x-1, y-10+(bobOffset), 33);
			g.drawRegion(armImage, 0, 0, 35, 40, 0, x, y-20+(bobOffset), 3);
		}else if (id == 16) {
			g.drawRegion(ufoImage, 0, 0, 51, 46, 0, x, y, 33);

			// The flame uses its first 11 px row on one tick in three and its second row
			// otherwise.
			if (GameCanvas.tick%3 ==0) {
				g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
			}else {
				g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
			}

		}else if (id == 17) {

			hoverCounter++;
			if (hoverCounter == 20) {
				hoverCounter =0;
			}
			// hoverOffset is -1 for counter values 0 to 10 and 0 for 11 to 19.
			if (hoverCounter <=10) {
				hoverOffset = -1;
			}else {
				hoverOffset = 0;
			}
			g.drawImage(SpriteStore.hoverImage, x, y+hoverOffset, 33);
		}else {
			if (customRenderer != null) {
				customRenderer.draw(g, dir, frame, x, y);
			}else {
				g.drawRegion(images[id], 0, frame*frameHeight, images[id].getWidth(), frameHeight, dir, x, y, 33);
			}

		}
	}

	public final void setHome(int homeX, int homeY) {
		// Only the local actor records a new home, so returnHome moves other actors back to the
		// spawn or grab point stored earlier.
		if(ownerId == Icons.myIndex) {
			this.homeX = homeX;
			this.homeY = homeY;
		}
	}
	public final void returnHome() {
		if(posX != this.homeX){
			this.posX = this.homeX;
		}
		if(posY != this.homeY) {
			this.posY = this.homeY;
		}
	}
}
