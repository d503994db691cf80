/*
 * Turns each server packet into client state and screen changes. handleMessage switches on the
 * packet's command code and reads that command's fields from msg.reader() in a fixed order. It
 * writes the results into shared statics such as TerrainMidlet.player, ActorManager, ItemManager
 * and the GameCanvas screens, or passes them to the ChatListener given through setListener. The
 * instance is a lazily created singleton, and pause, resume and stop forward to that listener.
 * During a match several commands park the calling thread on readerLock until a notify arrives;
 * commands 14, 50 and 83 are the ones here that wake it. Resource loading runs as a chain in which
 * each command-90 reply requests the next block.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MessageHandler {
   /**
    * Receives the UI-facing callbacks. It is only assigned by setListener, and nothing here checks
    * it for null, so it must be set before pause, resume, stop or any command that calls it.
    * Inside handleMessage a missing listener ends in the outer catch, which prints the exception.
    */
   private ChatListener listener;
   private static MessageHandler instance;
   /**
    * Set by command 20 when a match starts and the loading overlay is shown again. The first
    * command 24 after that clears it and hides the overlay, so the wait screen stays up until the
    * first turn is known.
    */
   private static boolean waitingFirstTurn = false;
   /**
    * Monitor that parks the packet-reading thread while an on-screen action plays: commands 21,
    * 22, 84, 89, 93, 95, 96, 100, 110 and 124 call wait on it. Commands 14 and 50 release every
    * waiter with notifyAll, and 83 wakes one with notify. Because it is public and static, code
    * outside this class can notify it as well.
    */
   public static Object readerLock = new Object();
   private static int pro = 0;

   /**
    * Returns the shared instance and creates it on the first call. The listener is not set here;
    * it has to be supplied through setListener before messages arrive.
    */
   public static MessageHandler getInstance() {
      if (instance == null) {
         instance = new MessageHandler();
      }

      return instance;
   }

   /**
    * pause, resume and stop have no try block of their own, so calling any of them before
    * setListener throws a NullPointerException at the caller.
    */
   public final void pause() {
      this.listener.onPause();
   }

   public final void resume() {
      this.listener.onResume();
   }

   public final void stop() {
      this.listener.onStop();
   }

   /**
    * Handles one packet; null is ignored. Fields are positional, so every field of a command has
    * to be read in the server's order even when its value is not kept, otherwise every later field
    * shifts. Any exception ends the current command, including IOException from a short packet,
    * InterruptedException from a wait, or NullPointerException from a screen that has not been
    * created. The outer catch prints it, and whatever state was written before the failure stays
    * in place.
    */
   public final void handleMessage(Packet msg) {
      if (msg != null) {
         try {
            switch(msg.command) {
            // Refreshes the database keys of the five worn items. All five ints are read even when
            // a slot is empty, which keeps the stream aligned.
            case -7: {
               PlayerData player = TerrainMidlet.player;

               for(int i = 0; i < 5; ++i) {
                  int key = msg.reader().readInt();
                  if (player.equipment.items[i] != null) {
                     player.equipment.items[i].id = key;
                  }

               }

               return;
            }
            // Map change. Effects are cleared, the match screen falls back to the room screen, and
            // the terrain is asked to load the new map behind the loading overlay. System.gc then
            // asks the VM to reclaim memory after the switch.
            case -6: {
               byte mapId = msg.reader().readByte();
               GameCanvas.showLoading(Strings.pleaseWait());
               Icons.effects.removeAllElements();
               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  GameCanvas.currentScreen = GameCanvas.roomScreen;
               }

               Icons.terrain.select(mapId);
               System.gc();
               return;
            }
            // Material shop list. Records repeat until available() reports nothing left, and each
            // one holds an id byte, a name and a detail string, two int prices and a duration
            // byte.
            case -3: {
               Vector items = new Vector();

               while(msg.reader().available() > 0) {
                  byte id = msg.reader().readByte();
                  String name = msg.reader().readUTF();
                  String detail = msg.reader().readUTF();
                  int priceMoney = msg.reader().readInt();
                  int priceGold = msg.reader().readInt();
                  byte duration = msg.reader().readByte();
                  // Requests the icon with target 1. Command 126 with target 1 later hands that
                  // image to shopScreen.setItemImage.
                  NetworkClient.getInstance().requestIcon((byte)1, id);
                  EquipItem item = new EquipItem();
                  item.id = id;
                  item.name = name;
                  item.description = detail;
                  item.coinPrice = priceMoney;
                  item.goldPrice = priceGold;
                  item.duration = duration;
                  item.isMaterial = true;
                  items.addElement(item);
               }

               GameCanvas.hideLoading();
               // The shop screen is created once and reused, receiving the new list on every
               // packet.
               if (GameCanvas.shopScreen == null) {
                  GameCanvas.shopScreen = new ShopScreen();
               }

               GameCanvas.shopScreen.setItems(items);
               GameCanvas.shopScreen.onShow(GameCanvas.mainPanel);
               return;
            }
            // VIP set for the current character only. A zero flag clears featureFlags[player.gun]
            // and reads nothing more. Otherwise five shorts fill vipEquip for that character, and
            // refreshVip runs before the flag is set to true.
            case -2: {
               byte hasVip = msg.reader().readByte();
               PlayerData player = TerrainMidlet.player;
               if (hasVip == 0) {
                  TerrainMidlet.featureFlags[player.gun] = false;
                  return;
               }

               for(int i = 0; i < 5; ++i) {
                  short vipId = msg.reader().readShort();
                  player.vipEquip[player.gun][i] = vipId;
               }

               player.refreshVip();
               TerrainMidlet.featureFlags[player.gun] = true;
               return;
            }
            // Login reply. onLogin runs first, and a command-42 packet carrying int 0 is sent and
            // cleaned up before any field is read; an IOException from writing it is swallowed. A
            // fresh PlayerData then replaces TerrainMidlet.player, and its id also becomes the
            // session's userId.
            case 3: {
               NetworkClient.getInstance().onLogin();
               NetworkClient client = NetworkClient.getInstance();
               Packet reply = new Packet((byte)42);

               try {
                  reply.writer().writeInt(0);
               } catch (IOException e) {
               }

               client.session.sendMessage(reply);
               reply.cleanup();
               PlayerData player = new PlayerData();
               TerrainMidlet.player = player;
               player.id = msg.reader().readInt();
               client.session.userId = player.id;
               player.money = msg.reader().readInt();
               player.gold = msg.reader().readInt();
               player.gun = msg.reader().readByte();
               player.clanId = msg.reader().readShort();
               // Read and discarded so that the per-character records that follow start at the
               // right byte.
               msg.reader().readByte();

               // One record for each of the ten characters, starting with a boolean VIP flag.
               // Without the flag, five equip shorts follow. With it, five vipEquip shorts come
               // first and then five equip shorts, so each record is 11 or 21 bytes long.
               for(int i = 0; i < 10; ++i) {
                  TerrainMidlet.featureFlags[i] = msg.reader().readBoolean();
                  if (!TerrainMidlet.featureFlags[i]) {
                     for(int j = 0; j < 5; ++j) {
                        player.equip[i][j] = msg.reader().readShort();
                     }
                  } else {
                     for(int j = 0; j < 5; ++j) {
                        player.vipEquip[i][j] = msg.reader().readShort();
                     }

                     for(int j = 0; j < 5; ++j) {
                        player.equip[i][j] = msg.reader().readShort();
                     }
                  }
               }

               Vector slots = new Vector();

               // Thirty-six inventory slots of 9 bytes each (a count byte and two int prices).
               // Each is numbered 0 to 35 in arrival order and handed to ItemManager as one
               // Vector.
               for(int i = 0; i < 36; ++i) {
                  byte count = msg.reader().readByte();
                  int priceMoney = msg.reader().readInt();
                  int priceGold = msg.reader().readInt();
                  slots.addElement(new InventorySlot((byte)i, count, priceMoney, priceGold));
               }

               ItemManager.setSlots(slots);

               // Characters 0 to 2 are marked owned and free without reading anything. Characters
               // 3 to 9 each read an owned byte, a coin price sent in thousands and a gold price;
               // for example, a coin short of 25 becomes 25000.
               for(int i = 0; i < 10; ++i) {
                  if (i < 3) {
                     CharacterScreen.owned[i] = 1;
                     CharacterScreen.priceMoney[i] = 0;
                     CharacterScreen.priceGold[i] = 0;
                  } else {
                     CharacterScreen.owned[i] = msg.reader().readByte();
                     CharacterScreen.priceMoney[i] = msg.reader().readShort() * 1000;
                     CharacterScreen.priceGold[i] = msg.reader().readShort();
                  }
               }

               // Three notice texts; the first is also copied into menu entry 2.
               GameInfo.serverNotice = msg.reader().readUTF();
               GameInfo.eventNotice = msg.reader().readUTF();
               GameInfo.helpText = msg.reader().readUTF();
               GameInfo.menuTexts[2] = GameInfo.serverNotice;
               // The room reset and login completion run last, once the player, slots, prices and
               // notices are all stored.
               GameCanvas.roomScreen.reset();
               GameCanvas.onLoginDone();
               return;
            }
            case 4:
               // Plain server text goes straight to the listener.
               this.listener.showServerMessage(msg.reader().readUTF());
               return;
            case 5: {
               // Chat line with sender id, sender name and text. The println is only console
               // output.
               System.out.println("CHAT TO");
               ChatMessage chat = new ChatMessage();
               chat.senderId = msg.reader().readInt();
               chat.sender = msg.reader().readUTF();
               chat.text = msg.reader().readUTF();
               this.listener.addChat(chat);
               return;
            }
            // Lobby room list. Each room is 4 bytes, with the third byte skipped, and records are
            // read until the packet is exhausted. Any running match screen is destroyed and set to
            // null before the list is shown.
            case 6: {
               Vector rooms = new Vector();

               while(msg.reader().available() > 0) {
                  RoomInfo room = new RoomInfo();
                  room.id = msg.reader().readByte();
                  room.status = msg.reader().readByte();
                  msg.reader().readByte();
                  room.playerCount = msg.reader().readByte();
                  rooms.addElement(room);
               }

               GameCanvas.hideLoading();
               if (GameCanvas.lobbyScreen == null) {
                  GameCanvas.lobbyScreen = new LobbyScreen();
               }

               if (GameCanvas.gameScreen != null) {
                  GameCanvas.gameScreen.destroy();
                  GameCanvas.gameScreen = null;
               }

               GameCanvas.lobbyScreen.setRooms(rooms);
               GameCanvas.lobbyScreen.show();
               return;
            }
            // Board list for one room. While the room screen is current the packet is dropped
            // without reading any field.
            case 7: {
               if (GameCanvas.currentScreen == GameCanvas.roomScreen) {
                  return;
               }

               Vector boards = new Vector();
               byte roomId = msg.reader().readByte();

               while(msg.reader().available() > 0) {
                  // Board record: id, player count, seat limit, password flag, int money, a
                  // skipped boolean, name and mode.
                  BoardInfo board = new BoardInfo();
                  board.id = msg.reader().readByte();
                  board.playerCount = msg.reader().readByte();
                  board.maxPlayers = msg.reader().readByte();
                  board.hasPassword = msg.reader().readBoolean();
                  board.money = msg.reader().readInt();
                  msg.reader().readBoolean();
                  board.name = msg.reader().readUTF();
                  board.mode = msg.reader().readByte();
                  boards.addElement(board);
               }

               GameCanvas.hideLoading();
               if (GameCanvas.boardListScreen == null) {
                  GameCanvas.boardListScreen = new BoardListScreen();
               }

               if (GameCanvas.gameScreen != null) {
                  GameCanvas.gameScreen.destroy();
                  GameCanvas.gameScreen = null;
               }

               GameCanvas.boardListScreen.roomId = roomId;
               BoardListScreen.setBoards(boards);
               GameCanvas.boardListScreen.show();
               return;
            }
            // Board details: owner id and int money, two skipped bytes, then one seat record per
            // entry until the packet ends. A seat whose id is -1 is empty; it carries no further
            // fields and gets an empty name so that drawing code has a string.
            case 8: {
               int ownerId = msg.reader().readInt();
               int money = msg.reader().readInt();
               msg.reader().readByte();
               msg.reader().readByte();
               Vector players = new Vector();

               while(msg.reader().available() > 0) {
                  PlayerData player = new PlayerData();
                  player.id = msg.reader().readInt();
                  if (player.id != -1) {
                     player.clanId = msg.reader().readShort();
                     player.name = msg.reader().readUTF();
                     player.money = msg.reader().readInt();
                     player.level = msg.reader().readByte();
                     player.updateRank();
                     player.gun = msg.reader().readByte();

                     // loadEquip runs after each of the five shorts is stored, so its final call
                     // sees the complete set for the player's current gun.
                     for(int i = 0; i < 5; ++i) {
                        player.equip[player.gun][i] = msg.reader().readShort();
                        player.loadEquip();
                     }

                     player.ready = msg.reader().readBoolean();
                  } else {
                     player.name = "";
                  }

                  players.addElement(player);
               }

               GameCanvas.hideLoading();
               Icons.replayMode = false;
               if (GameCanvas.roomScreen == null) {
                  GameCanvas.roomScreen = new RoomScreen();
               }

               // The owner is marked ready after setBoard, on the same PlayerData objects that
               // were passed to it.
               GameCanvas.roomScreen.setBoard(ownerId, money, players);

               for(int i = 0; i < players.size(); ++i) {
                  PlayerData player = (PlayerData)players.elementAt(i);
                  if (player.id == ownerId) {
                     player.ready = true;
                  }
               }

               GameCanvas.roomScreen.updateReady(); // its keys before it shows
               GameCanvas.roomScreen.show();
               return;
            }
            case 9: {
               // Message from a given player, passed on with the sender id.
               int senderId = msg.reader().readInt();
               String text = msg.reader().readUTF();
               this.listener.showMessage(text, senderId);
               return;
            }
            case 10: {
               String text = msg.reader().readUTF();
               this.listener.showNotice(text);
               return;
            }
            case 11: {
               // A leading short is skipped; only the kicked player's id is used.
               msg.reader().readShort();
               int kickedId = msg.reader().readInt();
               this.listener.onKick(kickedId);
               return;
            }
            case 12: {
               // A player takes a seat. The record holds the seat byte, id, clan, name, level and
               // gun plus five equipment shorts. The player always starts not ready, and the clan
               // icon is requested; it arrives later as command 115.
               PlayerData player = new PlayerData();
               byte seat = msg.reader().readByte();
               player.id = msg.reader().readInt();
               player.clanId = msg.reader().readShort();
               player.name = msg.reader().readUTF();
               player.level = msg.reader().readByte();
               player.updateRank();
               player.gun = msg.reader().readByte();

               for(int i = 0; i < 5; ++i) {
                  player.equip[player.gun][i] = msg.reader().readShort();
                  player.loadEquip();
               }

               player.ready = false;
               GameCanvas.roomScreen.addPlayer(seat, player);
               NetworkClient.getInstance().requestClanIcon(player.clanId);
               return;
            }
            case 14: {
               // A player leaves and the room takes the new owner. During a match, the leaver's
               // actor is found by the player's position in roomScreen.players, which relies on
               // actor i matching list entry i, and its state is set to 5. The camera then returns
               // to ActorManager.turnIndex, and notifyAll releases a reader parked by an earlier
               // animation command.
               int leaverId = msg.reader().readInt();
               int newOwnerId = msg.reader().readInt();
               GameCanvas.roomScreen.removePlayer(leaverId);
               GameCanvas.roomScreen.setOwner(newOwnerId);
               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  for(int i = 0; i < GameCanvas.roomScreen.players.size(); ++i) {
                     if (leaverId == ((PlayerData)GameCanvas.roomScreen.players.elementAt(i)).id) {
                        ActorManager.actors[i].state = 5;
                        break;
                     }
                  }
               }

               Icons.camera.select(ActorManager.turnIndex);
               synchronized(readerLock) {
                  readerLock.notifyAll();
               }

               return;
            }
            case 16: {
               // Ready state of one player, passed on as is.
               int playerId = msg.reader().readInt();
               boolean ready = msg.reader().readBoolean();
               this.listener.setReady(playerId, ready);
               return;
            }
            case 17: {
               // Equipment action reply. Only result 0 carries a text, which the equip screen
               // shows; any other result has nothing more to read.
               byte result = msg.reader().readByte();
               if (result == 0) {
                  String text = msg.reader().readUTF();
                  GameCanvas.equipScreen.showNotice(text);
                  return;
               }

               return;
            }
            case 19: {
               // Bet change; the leading short is skipped.
               msg.reader().readShort();
               int bet = msg.reader().readInt();
               GameCanvas.roomScreen.setBet(bet);
               return;
            }
            case 20: {
               // Match start. Extra players from the previous match are cleared first. In replay
               // mode, five replay equipment shorts come before the team side, my actor index and
               // an unsigned team point.
               GameCanvas.roomScreen.extraPlayers.removeAllElements();
               short[] replayEquip = new short[5];
               if (Icons.replayMode) {
                  for(int i = 0; i < 5; ++i) {
                     replayEquip[i] = msg.reader().readShort();
                  }
               }

               byte teamSide = msg.reader().readByte();
               byte myIndex = msg.reader().readByte();
               int teamPoint = msg.reader().readUnsignedShort();
               short[] xs = new short[8];
               short[] ys = new short[8];
               short[] hps = new short[8];

               // Eight actor slots. An x of -1 marks an empty slot: its y is set to -1 and no y or
               // hp follow, so each slot is 2 or 6 bytes long.
               for(int i = 0; i < 8; ++i) {
                  xs[i] = msg.reader().readShort();
                  if (xs[i] != -1) {
                     ys[i] = msg.reader().readShort();
                     hps[i] = msg.reader().readShort();
                  } else {
                     ys[i] = -1;
                  }

               }

               // The match screen is an Icons object, created here whenever none exists.
               if (GameCanvas.gameScreen == null) {
                  GameCanvas.gameScreen = new Icons();
               }

               // A live match starts and shows the match screen. A replay hands the same data and
               // the replay equipment to GameInfo.startReplay instead.
               if (!Icons.replayMode) {
                  GameCanvas.gameScreen.startGame(myIndex, xs, ys, hps, teamPoint);
                  GameCanvas.gameScreen.show();
               } else {
                  GameInfo.startReplay(teamSide, myIndex, xs, ys, hps, replayEquip);
               }

               // Each chosen entry in selectedItems 4 to 7 uses up one unit of inventory slot 12
               // to 15 in turn. Command 112 later sets those four counts to exact values.
               if (GameCanvas.roomScreen.selectedItems[4] >= 0) {
                  ItemManager.getSlot(12).count--;
               }

               if (GameCanvas.roomScreen.selectedItems[5] >= 0) {
                  ItemManager.getSlot(13).count--;
               }

               if (GameCanvas.roomScreen.selectedItems[6] >= 0) {
                  ItemManager.getSlot(14).count--;
               }

               if (GameCanvas.roomScreen.selectedItems[7] >= 0) {
                  ItemManager.getSlot(15).count--;
               }

               // The overlay is hidden and shown again with the wait text once the menu is hidden
               // and bullets are reset. waitingFirstTurn keeps that overlay up until command 24.
               GameCanvas.hideLoading();
               GameCanvas.menu.visible = false;
               Bullet.reset();
               GameCanvas.showLoading(Strings.pleaseWait());
               waitingFirstTurn = true;
               return;
            }
            case 21: {
               // Movement. ActorManager.move starts the walk. For another player's actor that has
               // not yet arrived, the reader waits on readerLock, so the following packets are
               // applied only after a notify. My own moves, and moves that end at once, return
               // without waiting.
               byte mover = msg.reader().readByte();
               short x = msg.reader().readShort();
               short y = msg.reader().readShort();
               ActorManager.move(mover, x, y);
               if (mover != Icons.myIndex && !ActorManager.actors[mover].arrived) {
                  synchronized(readerLock) {
                     readerLock.wait();
                  }

                  return;
               }

               return;
            }
            case 22:
            case 84: {
               // Shot layout shared by commands 22 and 84: shoot type, critical, shooter, bullet
               // type, start x and y, and force. Extras then depend on the bullet type: 17 and 19
               // add a subtype byte, 14 and 40 add an angle byte plus a skipped byte, and 44, 45
               // and 47 add an angle byte. Bullet.angle and Bullet.count are static, so they keep
               // the last shot's values.
               byte shootType = msg.reader().readByte();
               byte critical = msg.reader().readByte();
               byte shooter = msg.reader().readByte();
               byte bulletType = msg.reader().readByte();
               short x = msg.reader().readShort();
               short y = msg.reader().readShort();
               short force = msg.reader().readShort();
               byte subType = 0;
               if (bulletType == 17 || bulletType == 19) {
                  subType = msg.reader().readByte();
               }

               if (bulletType == 14 || bulletType == 40) {
                  Bullet.angle = msg.reader().readByte();
                  msg.reader().readByte();
               }

               if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                  Bullet.angle = msg.reader().readByte();
               }

               // An option byte and the bullet count come next. All four outer arrays get
               // bulletCount rows, and the hit rows stay null unless the bullet type is 48.
               byte option = msg.reader().readByte();
               byte bulletCount = msg.reader().readByte();
               Bullet.count = bulletCount;
               short[][] pathXs = new short[bulletCount][];
               short[][] pathYs = new short[bulletCount][];
               short[][] hitXs = new short[bulletCount][];
               short[][] hitYs = new short[bulletCount][];

               for(int i = 0; i < bulletCount; ++i) {
                  // Each path has length points. shootType 0 sends them delta-coded, and shootType
                  // 1 sends every point as absolute shorts. Any other shootType reads no points
                  // and leaves them all at zero.
                  short length = msg.reader().readShort();
                  short[] stepX = new short[length];
                  short[] stepY = new short[length];
                  short[] pathX = new short[length];
                  short[] pathY = new short[length];
                  if (shootType == 0) {
                     // first point is absolute, the following ones are byte deltas
                     for(int j = 0; j < length; ++j) {
                        if (j == 0) {
                           stepX[j] = msg.reader().readShort();
                           stepY[j] = msg.reader().readShort();
                           pathX[j] = stepX[j];
                           pathY[j] = stepY[j];
                        } else {
                           // Bullet type 49 replaces its last delta with an absolute point and a
                           // direction byte pair, then leaves the loop, so that step entry stays
                           // zero. The pair is doubled together until |dirX| is at least 15, which
                           // keeps its ratio: 4, -1 becomes 8, -2 and then 16, -4. A zero dirX
                           // skips the loop, because doubling zero would never reach 15.
                           if (j == length - 1 && bulletType == 49) {
                              try {
                                 pathX[j] = msg.reader().readShort();
                                 pathY[j] = msg.reader().readShort();
                                 if (bulletType == 49) {
                                    BulletPath.dirX = msg.reader().readByte();
                                    BulletPath.dirY = msg.reader().readByte();
                                    if (BulletPath.dirX != 0) {
                                       while(Math.abs(BulletPath.dirX) < 15) {
                                          BulletPath.dirX += BulletPath.dirX;
                                          BulletPath.dirY += BulletPath.dirY;
                                       }
                                    }
                                 }
                                 break;
                              } catch (Exception e) {
                                 break;
                              }
                           }

                           // Each delta is a signed byte added to the previous point. For example,
                           // a start of (100, 200) with steps (3, -2) and (-1, 4) gives (103, 198)
                           // and then (102, 202). The cast keeps each sum within short.
                           stepX[j] = msg.reader().readByte();
                           stepY[j] = msg.reader().readByte();
                           pathX[j] = (short)(pathX[j - 1] + stepX[j]);
                           pathY[j] = (short)(pathY[j - 1] + stepY[j]);
                        }
                     }
                  }

                  if (shootType == 1) {
                     for(int j = 0; j < length; ++j) {
                        pathX[j] = msg.reader().readShort();
                        pathY[j] = msg.reader().readShort();
                     }
                  }

                  pathXs[i] = pathX;
                  pathYs[i] = pathY;
                  // Bullet type 48 adds its own hit points after the path, with the count sent as
                  // a byte.
                  if (bulletType == 48) {
                     byte hitCount = msg.reader().readByte();
                     short[] hitX = new short[hitCount];
                     short[] hitY = new short[hitCount];

                     for(int j = 0; j < hitCount; ++j) {
                        hitX[j] = msg.reader().readShort();
                        hitY[j] = msg.reader().readShort();
                     }

                     hitXs[i] = hitX;
                     hitYs[i] = hitY;
                  }
               }

               // A trailing super type of 1 or 2 carries a point. For any other value, superX and
               // superY stay -1.
               byte superType = msg.reader().readByte();
               short superX = -1;
               short superY = -1;
               if (superType == 1 || superType == 2) {
                  superX = msg.reader().readShort();
                  superY = msg.reader().readShort();
               }

               // The shooter's actor receives the whole shot through reset. On the match screen
               // the reader then waits until readerLock is notified, so the next packet is not
               // applied during the shot.
               ActorManager.actors[shooter].reset(critical, shooter, x, y, bulletType, pathXs, pathYs, option, subType, force, hitXs, hitYs, superX, superY);
               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  synchronized(readerLock) {
                     readerLock.wait();
                  }

                  return;
               }

               return;
            }
            case 24: {
               // Turn change. GameActor.globalFlag is cleared, the turn passes to nextActor and
               // the turn clock restarts at zero. The first turn after command 20 also clears
               // waitingFirstTurn and hides the start overlay.
               byte nextActor = msg.reader().readByte();
               GameActor.globalFlag = false;
               ActorManager.nextTurn(nextActor);
               Icons.turnClock.ticks = 0;
               if (waitingFirstTurn) {
                  waitingFirstTurn = false;
                  GameCanvas.hideLoading();
                  return;
               }

               return;
            }
            case 25: {
               // Wind as two signed bytes. The println is only console output.
               byte windX = msg.reader().readByte();
               byte windY = msg.reader().readByte();
               Icons.setWind(windX, windY);
               System.out.println((new StringBuffer("Nhan Message: CHANGE WIND: ")).append(windX).append(" : ").append(windY).toString());
               return;
            }
            case 26: {
               // An actor uses an item; the true and 0 arguments are fixed for server-driven use.
               byte actorIndex = msg.reader().readByte();
               byte itemId = msg.reader().readByte();
               ActorManager.actors[actorIndex].useItem(itemId, true, 0);
               return;
            }
            case 27: {
               // Chest updates start with a count of entries, and each entry opens with an action
               // byte. Action 0 consumes an amount of an item key, 2 rewrites an item's attributes
               // and status, and 1 adds a material item.
               GameCanvas.hideLoading();
               if (GameCanvas.equipScreen == null) {
                  return; // no chest yet: msg 101 brings the items when it is opened
               }
               byte count = msg.reader().readByte();

               for(int i = 0; i < count; ++i) {
                  byte action = msg.reader().readByte();
                  if (action == 0) {
                     int itemKey = msg.reader().readInt();
                     byte amount = msg.reader().readByte();
                     GameCanvas.equipScreen.consumeItem(itemKey, amount);
                  } else {
                     if (action == 2) {
                        int itemKey = msg.reader().readInt();
                        byte attrCount = msg.reader().readByte();
                        byte[] attrs = new byte[attrCount];

                        for(int j = 0; j < attrCount; ++j) {
                           attrs[j] = msg.reader().readByte();
                        }

                        byte status = msg.reader().readByte();
                        // The item is looked up by key. If the same id is currently worn in its
                        // slot, the worn copy takes the new values, and both the player's
                        // equipment and the screen's stats are recomputed.
                        EquipItem item = GameCanvas.equipScreen.findItemById(itemKey);
                        item.setAttributes(attrs);
                        item.status = status;
                        PlayerData player = TerrainMidlet.player;
                        if (player.equipment.items[item.slot] != null && player.equipment.items[item.slot].id == item.id) {
                           player.equipment.items[item.slot].copyFrom(item);
                           player.recalcEquip();
                           GameCanvas.equipScreen.recalcStats();
                        }

                        continue;
                     }

                     // New material item with template id, name and detail. The chest screen is
                     // opened first when it is not open, then the item is added.
                     if (action == 1) {
                        byte id = msg.reader().readByte();
                        String name = msg.reader().readUTF();
                        String detail = msg.reader().readUTF();
                        EquipItem item = new EquipItem();
                        item.templateId = id;
                        item.name = name;
                        item.description = detail;
                        item.isMaterial = true;
                        if (!EquipScreen.isOpen) {
                           GameCanvas.equipScreen.openScreen();
                        }

                        GameCanvas.equipScreen.addItem(item);
                     }
                  }
               }

               // The selection is cleared once all entries are applied.
               GameCanvas.equipScreen.clearSelection();
               return;
            }
            case 29: {
               // Friend list, read until the packet ends. ready comes from a byte, rank is derived
               // from level, and the five equipment shorts go into the row for the friend's own
               // gun.
               Vector players = new Vector();

               while(msg.reader().available() > 0) {
                  PlayerData player = new PlayerData();
                  player.id = msg.reader().readInt();
                  player.name = msg.reader().readUTF();
                  player.money = msg.reader().readInt();
                  player.gun = msg.reader().readByte();
                  player.clanId = msg.reader().readShort();
                  player.ready = msg.reader().readByte() != 0;
                  player.level = msg.reader().readByte();
                  player.levelPercent = msg.reader().readByte();
                  player.updateRank();
                  short[] equipIds = new short[5];

                  for(int i = 0; i < 5; ++i) {
                     equipIds[i] = msg.reader().readShort();
                     player.equip[player.gun][i] = equipIds[i];
                     player.loadEquip();
                  }

                  players.addElement(player);
               }

               this.listener.showFriends(players);
               return;
            }
            case 30: {
               // One page of the player list. Each record is forced ready and its equipment loaded
               // after all five shorts are stored.
               byte page = msg.reader().readByte();
               Vector players = new Vector();

               while(msg.reader().available() > 0) {
                  PlayerData player = new PlayerData();
                  player.id = msg.reader().readInt();
                  player.name = msg.reader().readUTF();
                  player.gun = msg.reader().readByte();
                  player.clanId = msg.reader().readShort();
                  player.level = msg.reader().readByte();
                  player.levelPercent = msg.reader().readByte();
                  player.updateRank();

                  for(int i = 0; i < 5; ++i) {
                     player.equip[player.gun][i] = msg.reader().readShort();
                  }

                  player.ready = true;
                  player.loadEquip();
                  players.addElement(player);
               }

               this.listener.showPlayerList(page, players);
               return;
            }
            case 32: {
               // Friend add and delete replies carry only a result byte for the listener.
               byte result = msg.reader().readByte();
               this.listener.onAddFriendResult(result);
               return;
            }
            case 33: {
               byte result = msg.reader().readByte();
               this.listener.onDeleteFriendResult(result);
               return;
            }
            case 34: {
               // Player lookup. An id of -1 means not found and nothing else follows. Otherwise
               // name, money, level, percent and gold build one dialog line in the order name,
               // money with coin unit, gold with gold unit, then level plus percent.
               int playerId = msg.reader().readInt();
               if (playerId != -1) {
                  String name = msg.reader().readUTF();
                  int money = msg.reader().readInt();
                  byte level = msg.reader().readByte();
                  byte levelPercent = msg.reader().readByte();
                  int gold = msg.reader().readInt();
                  GameCanvas.showDialog((new StringBuffer(String.valueOf(Strings.nameLabel()))).append(": ").append(name).append(". ").append(Strings.moneyLabel()).append(": ").append(money).append(Strings.coinUnit()).append("-").append(gold).append(Strings.goldUnit()).append(". Level:").append(level).append("+").append(levelPercent).append("%").toString());
                  return;
               }

               GameCanvas.showDialog(Strings.notFound());
               return;
            }
            case 36: {
               // Name search result: id and name only.
               Vector players = new Vector();

               while(msg.reader().available() > 0) {
                  PlayerData player = new PlayerData();
                  player.id = msg.reader().readInt();
                  player.name = msg.reader().readUTF();
                  players.addElement(player);
               }

               this.listener.showNameList(players);
               return;
            }
            // Commands 42 and 70 are accepted with no action; 47 reads one string and drops it.
            case 42:
               return;
            case 45:
               this.listener.showInfo(msg.reader().readUTF());
               return;
            case 46:
               this.listener.showError(msg.reader().readUTF());
               return;
            case 47:
               msg.reader().readUTF();
               return;
            case 48:
               // Both strings are read before the call in argument order, since Java evaluates
               // arguments left to right.
               this.listener.showDialog(msg.reader().readUTF(), msg.reader().readUTF());
               return;
            case 50: {
               // Match result. The winner, result and money bonus go to the match screen, the room
               // state is reset, and its waitTime becomes 5. notifyAll then wakes a reader parked
               // by an animation command.
               byte winTeam = msg.reader().readByte();
               byte result = msg.reader().readByte();
               int moneyBonus = msg.reader().readInt();
               GameCanvas.gameScreen.showResult(winTeam, result, moneyBonus);
               GameCanvas.roomScreen.resetState();
               GameCanvas.roomScreen.waitTime = 5;
               synchronized(readerLock) {
                  readerLock.notifyAll();
               }

               return;
            }
            case 51: {
               // HP update: the new HP is an unsigned short from 0 to 65535, plus a pixel byte. An
               // empty actor slot is skipped, and the println is only console output.
               byte actorIndex = msg.reader().readByte();
               int nextHp = msg.reader().readUnsignedShort();
               byte pixel = msg.reader().readByte();
               if (ActorManager.actors[actorIndex] != null) {
                  ActorManager.actors[actorIndex].takeDamage(nextHp, pixel);
                  System.out.println((new StringBuffer("Nhan Message: UPDATE HP: ")).append(actorIndex).append(" nextHP: ").append(nextHp).append(" pixel= ").append(pixel).toString());
                  return;
               }

               return;
            }
            case 52: {
               // Money bonus. My own money is replaced by the sent total, and the bonus is shown
               // only while the match screen is current.
               int playerId = msg.reader().readInt();
               int bonus = msg.reader().readInt();
               int money = msg.reader().readInt();
               if (playerId == TerrainMidlet.player.id) {
                  TerrainMidlet.player.money = money;
               }

               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  GameCanvas.gameScreen.showBonus(bonus, playerId);
               }

               return;
            }
            case 53: {
               // Direct position set. The shorts are read as x and then y by argument order, and
               // the actor's gunType becomes -1 afterwards.
               byte actorIndex = msg.reader().readByte();
               ActorManager.setPosition(actorIndex, msg.reader().readShort(), msg.reader().readShort());
               ActorManager.actors[actorIndex].gunType = -1;
               return;
            }
            case 59: {
               byte effect = msg.reader().readByte();
               Icons.onMapEffect(effect);
               return;
            }
            case 63: {
               // Server prompt. The text is shown with a SendDataCommand bound to the data and
               // target strings, which sends them when the command runs.
               String text = msg.reader().readUTF();
               String data = msg.reader().readUTF();
               String target = msg.reader().readUTF();
               GameCanvas.showCommandAlert(text, new SendDataCommand(this, data, target));
               return;
            }
            case 64: {
               // Game configuration. Bullet data, sprite data and info data each come as a signed
               // byte length plus bytes, so each is at most 127 bytes. Between them come the angle
               // list, the turn time and the boss maps as two parallel arrays, ids first and then
               // modes.
               byte length = msg.reader().readByte();
               byte[] bulletData = new byte[length];
               msg.reader().read(bulletData, 0, length);
               byte angleCount = msg.reader().readByte();
               short[] angles = new short[angleCount];

               for(int i = 0; i < angleCount; ++i) {
                  angles[i] = msg.reader().readShort();
               }

               byte spriteLength = msg.reader().readByte();
               byte[] spriteData = new byte[spriteLength];
               msg.reader().read(spriteData, 0, spriteLength);
               byte infoLength = msg.reader().readByte();
               byte[] infoData = new byte[infoLength];
               msg.reader().read(infoData, 0, infoLength);
               ActorManager.turnTime = msg.reader().readByte();
               byte mapCount = msg.reader().readByte();
               RoomScreen.bossMapIds = new byte[mapCount];

               for(int i = 0; i < mapCount; ++i) {
                  RoomScreen.bossMapIds[i] = msg.reader().readByte();
               }

               RoomScreen.bossMapModes = new byte[mapCount];

               for(int i = 0; i < mapCount; ++i) {
                  RoomScreen.bossMapModes[i] = msg.reader().readByte();
               }

               // One angles array is stored as both angleMin and angleDefault, so a change through
               // one is seen through the other. Fresh character and lobby screens are built only
               // after the static data is stored, so they are constructed with the new values.
               BulletPath.data = bulletData;
               GameActor.angleMin = angles;
               GameActor.angleDefault = angles;
               CharacterScreen.spriteData = spriteData;
               CharacterScreen.infoData = infoData;
               GameCanvas.characterScreen = new CharacterScreen();
               GameCanvas.lobbyScreen = new LobbyScreen();
               return;
            }
            case 69: {
               int playerId = msg.reader().readInt();
               byte gun = msg.reader().readByte();
               GameCanvas.hideLoading();
               if (playerId == TerrainMidlet.player.id) {
                  TerrainMidlet.player.gun = gun;
               }

               GameCanvas.characterScreen.onCharacterChanged();
               return;
            }
            case 70:
               return;
            case 71: {
               // Online status of one player, passed on as is.
               int playerId = msg.reader().readInt();
               byte status = msg.reader().readByte();
               this.listener.updatePlayerStatus(playerId, status);
               return;
            }
            case 72: {
               // Purchase result: count pairs of id and amount, then two ints passed as the last
               // two arguments in read order.
               byte count = msg.reader().readByte();
               byte[] ids = new byte[count];
               byte[] amounts = new byte[count];

               for(int i = 0; i < count; ++i) {
                  ids[i] = msg.reader().readByte();
                  amounts[i] = msg.reader().readByte();
               }

               ItemManager.onItemsBought(count, ids, amounts, msg.reader().readInt(), msg.reader().readInt());
               return;
            }
            case 74: {
               // Character bought. The sent index is offset by CharacterScreen.indexOffset; with
               // an offset of 3, index 2 marks entry 5 owned.
               byte index = msg.reader().readByte();
               CharacterScreen.owned[index + CharacterScreen.indexOffset] = 1;
               GameCanvas.characterScreen.refresh();
               GameCanvas.hideLoading();
               return;
            }
            case 75: {
               // Map chosen in the room. The room screen becomes current, its state is reset and
               // mapId is stored. Map 27 stops there; any other map shows the overlay, clears
               // effects and loads terrain.
               byte mapId = msg.reader().readByte();
               GameCanvas.currentScreen = GameCanvas.roomScreen;
               GameCanvas.roomScreen.resetState();
               RoomScreen.mapId = mapId;
               if (mapId != 27) {
                  GameCanvas.showLoading(Strings.pleaseWait());
                  Icons.effects.removeAllElements();
                  Icons.terrain.select(mapId);
                  return;
               }

               return;
            }
            case 76: {
               // Board renamed. The room id and mode are stored statically, and the name goes to
               // the board list.
               RoomScreen.roomId = msg.reader().readByte();
               byte boardId = msg.reader().readByte();
               String boardName = msg.reader().readUTF();
               RoomScreen.roomMode = msg.reader().readByte();
               BoardListScreen.setBoardName(boardId, boardName);
               return;
            }
            case 78: {
               // Invitation. A true flag carries a count of invitable players, each with the five
               // equipment shorts for their own gun. A false flag carries one invitation whose
               // accept command keeps the room, board and password.
               boolean isList = msg.reader().readBoolean();
               if (isList) {
                  byte count = msg.reader().readByte();
                  Vector players = new Vector();

                  for(int i = 0; i < count; ++i) {
                     PlayerData player = new PlayerData();
                     player.name = msg.reader().readUTF();
                     player.id = msg.reader().readInt();
                     player.gun = msg.reader().readByte();
                     player.money = msg.reader().readInt();
                     player.level = msg.reader().readByte();
                     player.levelPercent = msg.reader().readByte();

                     for(int j = 0; j < 5; ++j) {
                        player.equip[player.gun][j] = msg.reader().readShort();
                     }

                     player.updateRank();
                     player.loadEquip();
                     player.ready = true;
                     players.addElement(player);
                  }

                  GameCanvas.hideLoading();
                  ChatListener.showInviteList(players);
                  return;
               }

               String text = msg.reader().readUTF();
               byte roomId = msg.reader().readByte();
               byte boardId = msg.reader().readByte();
               String password = msg.reader().readUTF();
               GameCanvas.showDialog(text, new InviteAcceptCommand(this, roomId, boardId, password), new InviteDeclineCommand(this));
               return;
            }
            case 80: {
               byte effect = msg.reader().readByte();
               Icons.onPlayerEffect(effect);
               return;
            }
            case 83:
               // Leaving the match. The match screen is destroyed and set to null and the main
               // panel is shown; notify then wakes at most one reader waiting on readerLock.
               GameCanvas.gameScreen.destroy();
               GameCanvas.gameScreen = null;
               GameCanvas.mainPanel.show();
               synchronized(readerLock) {
                  readerLock.notify();
               }

               return;
            case 86: {
               // Announcement with title, body and a type byte.
               String title = msg.reader().readUTF();
               String body = msg.reader().readUTF();
               byte type = msg.reader().readByte();
               this.listener.showAnnouncement(title, body, type);
               return;
            }
            case 87: {
               // Server-assigned name for the local player.
               String myName = msg.reader().readUTF();
               TerrainMidlet.player.name = myName;
               return;
            }
            case 88: {
               // Room names for the lobby. Each entry carries two strings, and only the first is
               // kept.
               byte count = msg.reader().readByte();
               LobbyScreen.roomNames = new String[count];

               for(int i = 0; i < count; ++i) {
                  String name = msg.reader().readUTF();
                  msg.reader().readUTF();
                  LobbyScreen.roomNames[i] = name;
               }

               return;
            }
            case 89: {
               // Extra actors for the match. Each has an id, name, int hp and gun plus a start
               // point collected for bossView. If the last entry's gun is 23 or 24 the reader
               // waits on readerLock; with a count of 0, lastGun stays -1 and nothing waits.
               byte count = msg.reader().readByte();
               short[] xs = new short[count];
               short[] ys = new short[count];
               byte lastGun = -1;

               for(int i = 0; i < count; ++i) {
                  PlayerData extra = new PlayerData();
                  extra.id = msg.reader().readInt();
                  extra.name = msg.reader().readUTF();
                  extra.hp = msg.reader().readInt();
                  extra.gun = msg.reader().readByte();
                  lastGun = extra.gun;
                  extra.isExtra = true;
                  xs[i] = msg.reader().readShort();
                  ys[i] = msg.reader().readShort();
                  GameCanvas.roomScreen.extraPlayers.addElement(extra);
               }

               Icons.bossView.setPositions(xs, ys);
               if (lastGun != 23 && lastGun != 24) {
                  return;
               }

               synchronized(readerLock) {
                  readerLock.wait();
                  return;
               }
            }
            case 90: {
               // resource download steps, each one requests the next
               byte step = msg.reader().readByte();
               // The chain runs step 2, then 1, 3, 4 and 5, and finally the big images or data
               // type 6, following the requestData calls. Every step first sends a version byte. A
               // version that differs from the stored one carries data, which is applied and saved
               // under its record name. A matching version keeps the cached copy and reads nothing
               // else.
               switch(step) {
               case 0:
                  return;
               // Icon data; LoadingScreen progress moves through 45 to 60 before the player images
               // are requested.
               case 1: {
                  byte version = msg.reader().readByte();
                  if (version != GameCanvas.iconVersion) {
                     int length = msg.reader().readUnsignedShort();
                     byte[] data = new byte[length];
                     msg.reader().read(data, 0, length);
                     RoomScreen.iconData = data;
                     RoomScreen.loadIcons();
                     GameCanvas.saveVersion("iconversion2", version);
                     GameCanvas.saveRecord("icondata2", data);
                  }

                  LoadingScreen.progressFrom = 45;
                  LoadingScreen.progressTo = 60;
                  NetworkClient.getInstance().requestData((byte)3, GameCanvas.playerVersion);
                  return;
               }
               // Values data. downloading and the download text apply only when new data arrives;
               // a matching version shows the plain wait text instead. Progress moves through 15
               // to 30 before the icons are requested.
               case 2: {
                  LoadingScreen.downloading = true;
                  byte version = msg.reader().readByte();
                  if (version != GameCanvas.valuesVersion) {
                     GameCanvas.showLoading(Strings.downloadingData());
                     int length = msg.reader().readUnsignedShort();
                     byte[] data = new byte[length];
                     msg.reader().read(data, 0, length);
                     GameCanvas.parseData(data, (byte)0);
                     GameCanvas.saveRecord("valuesdata2", data);
                     GameCanvas.saveVersion("valuesversion2", version);
                  } else {
                     GameCanvas.showLoading(Strings.pleaseWait());
                     LoadingScreen.downloading = false;
                  }

                  LoadingScreen.progressFrom = 15;
                  LoadingScreen.progressTo = 30;
                  NetworkClient.getInstance().requestData((byte)1, GameCanvas.resourceVersion);
                  return;
               }
               // Player image data, loaded into GameActor; progress 60 to 75.
               case 3: {
                  byte version = msg.reader().readByte();
                  if (version != GameCanvas.playerVersion) {
                     int length = msg.reader().readUnsignedShort();
                     byte[] data = new byte[length];
                     msg.reader().read(data, 0, length);
                     GameActor.resourceData = data;
                     GameActor.loadImages();
                     GameCanvas.saveVersion("playerVersion2", version);
                     GameCanvas.saveRecord("playerdata2", data);
                  }

                  LoadingScreen.progressFrom = 60;
                  LoadingScreen.progressTo = 75;
                  NetworkClient.getInstance().requestData((byte)4, GameCanvas.equipVersion);
                  return;
               }
               // Equipment data. Its length is a full int, while the other steps use unsigned
               // shorts capped at 65535 bytes; progress 75 to 90.
               case 4: {
                  byte version = msg.reader().readByte();
                  if (version != GameCanvas.equipVersion) {
                     int length = msg.reader().readInt();
                     byte[] data = new byte[length];
                     msg.reader().read(data, 0, length);
                     GameCanvas.parseData(data, (byte)1);
                     GameCanvas.saveVersion("equipVersion2", version);
                     GameCanvas.saveRecord("equipdata2", data);
                  }

                  LoadingScreen.progressFrom = 75;
                  LoadingScreen.progressTo = 90;
                  NetworkClient.getInstance().requestData((byte)5, GameCanvas.levelVersion);
                  return;
               }
               // Level data. New data sends one command-120 request for each big image and
               // returns, so loading finishes in command 120. A matching version loads every
               // bigImage record that exists, then requests data type 6, hides loading and reports
               // onDataLoaded.
               case 5: {
                  byte version = msg.reader().readByte();
                  if (version != GameCanvas.levelVersion) {
                     int length = msg.reader().readUnsignedShort();
                     byte[] data = new byte[length];
                     msg.reader().read(data, 0, length);
                     GameCanvas.parseData(data, (byte)2);
                     GameCanvas.saveVersion("levelCVersion2", version);
                     GameCanvas.saveRecord("levelCData2", data);

                     for(int i = 0; i < GameCanvas.bigImageCount; ++i) {
                        NetworkClient client = NetworkClient.getInstance();
                        byte imageId = (byte)i;
                        Packet request = new Packet((byte)120);

                        try {
                           request.writer().writeByte(imageId);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }

                        client.session.sendMessage(request);
                     }

                     return;
                  }

                  for(int i = 0; i < GameCanvas.bigImageCount; ++i) {
                     byte[] data = GameCanvas.loadRecord((new StringBuffer("bigImage")).append(i).toString());
                     if (data != null) {
                        ItemTable.bigImages[i] = Image.createImage(data, 0, data.length);
                     }
                  }

                  NetworkClient.getInstance().requestData((byte)6, (byte)0);
                  GameCanvas.hideLoading();
                  this.listener.onDataLoaded();
                  return;
               }
               default:
                  return;
               }
            }
            case 92: {
               // Item data table: a short count, then that many shorts.
               short count = msg.reader().readShort();
               Icons.itemData = new short[count];

               for(int i = 0; i < count; ++i) {
                  Icons.itemData[i] = msg.reader().readShort();
               }

               return;
            }
            case 93: {
               // Flight to a point, with the camera following the actor. The reader waits on
               // readerLock while the match screen is current.
               byte actorIndex = msg.reader().readByte();
               short x = msg.reader().readShort();
               short y = msg.reader().readShort();
               ActorManager.fly(actorIndex, x, y);
               Icons.camera.select(actorIndex);
               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  synchronized(readerLock) {
                     readerLock.wait();
                  }

                  return;
               }

               return;
            }
            case 94:
               // The server asks for the items chosen in the room, and the current selectedItems
               // array is sent back.
               NetworkClient.getInstance().sendItems(GameCanvas.roomScreen.selectedItems);
               return;
            case 95: {
               // An actor grabs a target; the reader waits on readerLock on the match screen.
               byte actorIndex = msg.reader().readByte();
               byte targetIndex = msg.reader().readByte();
               ActorManager.actors[actorIndex].startGrab(targetIndex);
               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  synchronized(readerLock) {
                     readerLock.wait();
                  }

                  return;
               }

               return;
            }
            case 96: {
               // The target actor is marked highlighted and flashing, and the acting actor's
               // aimMode becomes 3. The reader waits on the match screen.
               byte actorIndex = msg.reader().readByte();
               byte targetIndex = msg.reader().readByte();
               ActorManager.actors[targetIndex].highlighted = true;
               ActorManager.actors[targetIndex].flashing = true;
               ActorManager.actors[actorIndex].aimMode = 3;
               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  synchronized(readerLock) {
                     readerLock.wait();
                  }

                  return;
               }

               return;
            }
            case 97: {
               // Experience gain. levelUp 0 sends the new percent before the gain is shown on my
               // actor. levelUp 1 sends level, percent and ability points after it. Any other
               // value only shows the gain.
               short expAdd = msg.reader().readShort();
               byte levelUp = msg.reader().readByte();
               if (levelUp == 0) {
                  TerrainMidlet.player.levelPercent = msg.reader().readByte();
               }

               if (ActorManager.actors[Icons.myIndex] != null) {
                  ActorManager.actors[Icons.myIndex].showExp(expAdd);
               }

               if (levelUp == 1) {
                  byte level = msg.reader().readByte();
                  byte levelPercent = msg.reader().readByte();
                  short points = msg.reader().readShort();
                  TerrainMidlet.player.points = points;
                  TerrainMidlet.player.level = level;
                  TerrainMidlet.player.levelPercent = levelPercent;
                  return;
               }

               return;
            }
            case 99: {
               // Full stat refresh: level, percent, rank, points and five abilities, then
               // applyAbilities. showAbilityAfterUpdate works once: it opens the ability screen
               // after this refresh and is cleared.
               TerrainMidlet.player.level = msg.reader().readByte();
               TerrainMidlet.player.levelPercent = msg.reader().readByte();
               TerrainMidlet.player.updateRank();
               TerrainMidlet.player.points = msg.reader().readShort();

               for(int i = 0; i < 5; ++i) {
                  TerrainMidlet.player.abilities[i] = msg.reader().readShort();
               }

               TerrainMidlet.player.applyAbilities();
               if (GameInfo.showAbilityAfterUpdate) {
                  GameInfo.showAbilityAfterUpdate = false;
                  GameCanvas.hideLoading();
                  if (GameCanvas.abilityScreen == null) {
                     GameCanvas.abilityScreen = new AbilityScreen();
                  }

                  GameCanvas.abilityScreen.onShow(GameCanvas.mainPanel);
                  return;
               }

               return;
            }
            case 100: {
               // Effect drawing for one actor. The reader waits on readerLock whatever screen is
               // current.
               byte actorIndex = msg.reader().readByte();
               ActorManager.actors[actorIndex].drawEffects();
               synchronized(readerLock) {
                  readerLock.wait();
               }

               return;
            }
            case 101: {
               // Chest contents. A new InventoryScreen is built each time. Each record holds an
               // int key, character, slot, item id, name, attributes, duration, status and VIP
               // level. The item is copied from the ItemTable template for character, slot and id;
               // a record without a template is still read in full but dropped.
               GameCanvas.inventoryScreen = new InventoryScreen();
               Vector items = new Vector();
               PlayerData player = TerrainMidlet.player;
               byte count = msg.reader().readByte();
               short[] itemIds = new short[count];
               String[] names = new String[count];
               int[] keys = new int[count];
               byte[] characters = new byte[count];
               byte[] slots = new byte[count];
               byte[] durations = new byte[count];
               byte[] statuses = new byte[count];
               byte[] vipLevels = new byte[count];

               for(int i = 0; i < count; ++i) {
                  keys[i] = msg.reader().readInt();
                  characters[i] = msg.reader().readByte();
                  slots[i] = msg.reader().readByte();
                  itemIds[i] = msg.reader().readShort();
                  names[i] = msg.reader().readUTF();
                  byte attrCount = msg.reader().readByte();
                  byte[] attrs = new byte[attrCount];

                  for(int j = 0; j < attrCount; ++j) {
                     attrs[j] = msg.reader().readByte();
                  }

                  durations[i] = msg.reader().readByte();
                  statuses[i] = msg.reader().readByte();
                  vipLevels[i] = msg.reader().readByte();
                  EquipItem template = ItemTable.getItem(characters[i], slots[i], itemIds[i]);
                  EquipItem item = new EquipItem();
                  if (template != null) {
                     // The template returned by ItemTable.getItem first takes the sent duration
                     // and name, which are then copied to the item.
                     template.duration = durations[i];
                     template.name = names[i];
                     item.templateId = template.templateId;
                     item.slot = template.slot;
                     item.type = template.type;
                     item.imageIndex = template.imageIndex;
                     item.frame = template.frame;
                     item.width = template.width;
                     item.height = template.height;
                     item.offsetX = template.offsetX;
                     item.offsetY = template.offsetY;
                     item.iconId = template.iconId;
                     item.slot = template.slot;
                     item.character = characters[i];
                     item.duration = template.duration;
                     item.name = template.name;
                     item.id = keys[i];
                     item.saleFlag = template.saleFlag;
                     item.requiredLevel = template.requiredLevel;
                     item.status = statuses[i];
                     item.vipLevel = vipLevels[i];
                     player.loadEquip();
                     item.refresh();
                     item.setAttributes(attrs);
                     items.addElement(item);
                  }
               }

               // Five keys of worn items follow the list. Each is written into the worn item and
               // into dbKeys, but only for slots that hold an item.
               for(int i = 0; i < 5; ++i) {
                  int key = msg.reader().readInt();
                  if (player.equipment.items[i] != null) {
                     player.equipment.items[i].id = key;
                     player.dbKeys[i] = key;
                  }
               }

               EquipScreen.setAllItems(items); // before equipScreen: Screen.tick opens the entry once it exists
               if (GameCanvas.equipScreen == null) {
                  GameCanvas.equipScreen = new EquipScreen();
               }
               return;
            }
            case 102: {
               // Equipment save reply. 0 commits the worn set and returns to the main panel, and 1
               // cancels the changes. 2 sends the whole 10 by 5 equipment table and reopens the
               // equip screen unless the inventory screen is current.
               byte result = msg.reader().readByte();
               if (result == 0) {
                  GameCanvas.hideLoading();
                  GameCanvas.equipScreen.saveEquipped();
                  GameCanvas.mainPanel.show();
               }

               if (result == 1) {
                  GameCanvas.equipScreen.cancelChanges();
                  GameCanvas.mainPanel.show();
                  GameCanvas.hideLoading();
               }

               if (result == 2) {
                  PlayerData player = TerrainMidlet.player;

                  for(int i = 0; i < 10; ++i) {
                     for(int j = 0; j < 5; ++j) {
                        player.equip[i][j] = msg.reader().readShort();
                        if (i == 0) {
                        }
                     }
                  }

                  if (GameCanvas.currentScreen != GameCanvas.inventoryScreen) {
                     GameCanvas.equipScreen.openScreen();
                     GameCanvas.equipScreen.onShow(GameCanvas.mainPanel);
                     return;
                  }

                  return;
               }

               return;
            }
            case 103: {
               // Item shop list with a short count. Whatever ItemTable.getItem returns is updated
               // in place with the shop data. shopIndex keeps the record position, skipped ones
               // included: if record 1 has no template, the next kept item still gets index 2.
               Vector items = new Vector();
               short count = msg.reader().readShort();

               for(int i = 0; i < count; ++i) {
                  byte character = msg.reader().readByte();
                  byte slot = msg.reader().readByte();
                  short itemId = msg.reader().readShort();
                  String name = msg.reader().readUTF();
                  int priceMoney = msg.reader().readInt();
                  int priceGold = msg.reader().readInt();
                  byte duration = msg.reader().readByte();
                  byte saleFlag = msg.reader().readByte();
                  EquipItem item = ItemTable.getItem(character, slot, itemId);
                  if (item != null) {
                     item.duration = duration;
                     item.name = name;
                     item.coinPrice = priceMoney;
                     item.goldPrice = priceGold;
                     item.saleFlag = saleFlag;
                     item.character = character;
                     item.bought = false;
                     item.shopIndex = i;
                     items.addElement(item);
                  }
               }

               if (GameCanvas.itemShopScreen == null) {
                  GameCanvas.itemShopScreen = new ItemShopScreen();
               }

               GameCanvas.itemShopScreen.setItems(items);
               GameCanvas.itemShopScreen.onShow(GameCanvas.mainPanel);
               GameCanvas.hideLoading();
               return;
            }
            case 104: {
               // Purchase reply. Outside the match screen a fixed-text dialog is shown before the
               // result byte is read, whatever the result is.
               if (GameCanvas.currentScreen != GameCanvas.gameScreen) {
                  GameCanvas.showDialog("Giao dịch thành công");
               }

               byte result;
               // Result 0 is a bought item. It is built from its template with status 3, the sent
               // key, name, duration and VIP level, and the template's five stats, bonus stats and
               // percents.
               if ((result = msg.reader().readByte()) == 0) {
                  int key = msg.reader().readInt();
                  byte character = msg.reader().readByte();
                  byte slot = msg.reader().readByte();
                  short itemId = msg.reader().readShort();
                  String name = msg.reader().readUTF();
                  byte attrCount;
                  byte[] attrs = new byte[attrCount = msg.reader().readByte()];

                  for(int i = 0; i < attrCount; ++i) {
                     attrs[i] = msg.reader().readByte();
                  }

                  byte duration = msg.reader().readByte();
                  byte vipLevel = msg.reader().readByte();
                  EquipItem template = ItemTable.getItem(character, slot, itemId);
                  EquipItem item = null;
                  if (template != null) {
                     item = new EquipItem();
                     PlayerData player = TerrainMidlet.player;
                     item.templateId = template.templateId;
                     item.slot = template.slot;
                     item.type = template.type;
                     item.iconId = template.iconId;
                     item.character = template.character;
                     item.imageIndex = template.imageIndex;
                     item.frame = template.frame;
                     item.width = template.width;
                     item.height = template.height;
                     item.offsetX = template.offsetX;
                     item.offsetY = template.offsetY;
                     item.duration = duration;
                     item.name = name;
                     item.id = key;
                     item.saleFlag = template.saleFlag;
                     item.requiredLevel = template.requiredLevel;
                     item.vipLevel = vipLevel;
                     item.status = 3;

                     for(int i = 0; i < 5; ++i) {
                        item.stats[i] = template.stats[i];
                        item.bonusStats[i] = template.bonusStats[i];
                        item.percents[i] = template.percents[i];
                     }

                     // A worn item of the same template takes the new key.
                     if (player.equipment.items[item.slot] != null && player.equipment.items[item.slot].templateId == item.templateId) {
                        player.equipment.items[item.slot].id = key;
                     }
                  }

                  if (GameCanvas.equipScreen != null) { // else msg 101 brings it with the chest
                     GameCanvas.equipScreen.registerItem(item);
                  }
               }

               // Result 1 carries a message for the inventory screen, and result 2 the whole 10 by
               // 5 equipment table.
               if (result == 1) {
                  String text = msg.reader().readUTF();
                  GameCanvas.inventoryScreen.showMessage(text);
               }

               if (result == 2) {
                  PlayerData player = TerrainMidlet.player;

                  for(int i = 0; i < 10; ++i) {
                     for(int j = 0; j < 5; ++j) {
                        player.equip[i][j] = msg.reader().readShort();
                     }
                  }

                  return;
               }

               return;
            }
            case 105: {
               // Money and gold replaced by the server totals.
               int money = msg.reader().readInt();
               int gold = msg.reader().readInt();
               TerrainMidlet.player.money = money;
               TerrainMidlet.player.gold = gold;
               return;
            }
            case 106: {
               // Effect codes for one actor or for everyone; commands 106, 107 and 108 add, remove
               // and clear.
               byte effect = msg.reader().readByte();
               byte actorIndex = msg.reader().readByte();
               Icons.addEffect(actorIndex, effect);
               return;
            }
            case 107: {
               byte effect = msg.reader().readByte();
               byte actorIndex = msg.reader().readByte();
               Icons.removeEffect(actorIndex, effect);
               return;
            }
            case 108: {
               byte effect = msg.reader().readByte();
               Icons.clearEffect(effect);
               return;
            }
            case 109: {
               // Bomb. Action 0 places bombId at an int point, and action 1 explodes it.
               byte action = msg.reader().readByte();
               byte bombId = msg.reader().readByte();
               if (action == 0) {
                  int x = msg.reader().readInt();
                  int y = msg.reader().readInt();
                  Icons.addBomb(new MovingUnit(bombId, x, y));
               }

               if (action == 1) {
                  Icons.explodeBomb(bombId);
                  return;
               }

               return;
            }
            case 110: {
               // Lucky draw: exactly ten prizes of 6 bytes each, then the lucky number. The reader
               // waits on readerLock whatever screen is current.
               Vector prizes = new Vector();

               for(int i = 0; i < 10; ++i) {
                  byte type = msg.reader().readByte();
                  byte amount = msg.reader().readByte();
                  int value = msg.reader().readInt();
                  prizes.addElement(new LuckyPrize(type, amount, value));
               }

               byte luckyNumber = msg.reader().readByte();
               GameCanvas.hideLoading();
               GameCanvas.luckyScreen.showPrizes(prizes, luckyNumber);
               synchronized(readerLock) {
                  readerLock.wait();
               }

               return;
            }
            case 112:
               // Absolute counts for inventory slots 12 to 15, the slots command 20 decrements.
               ItemManager.getSlot(12).count = msg.reader().readByte();
               ItemManager.getSlot(13).count = msg.reader().readByte();
               ItemManager.getSlot(14).count = msg.reader().readByte();
               ItemManager.getSlot(15).count = msg.reader().readByte();
               return;
            case 113: {
               // Anger value for one actor.
               byte actorIndex = msg.reader().readByte();
               byte angry = msg.reader().readByte();
               ActorManager.actors[actorIndex].setAnger(angry);
               return;
            }
            case 115: {
               // Clan icon: a short length plus image bytes decoded by Image.createImage.
               short clanId = msg.reader().readShort();
               short length = msg.reader().readShort();
               byte[] data = new byte[length];
               msg.reader().read(data, 0, length);
               Image image = Image.createImage(data, 0, data.length);
               Clan clan = new Clan();
               clan.id = clanId;
               clan.icon = image;
               if (!GameCanvas.clanIcons.contains(clan.id)) {
                  // keep at most 20 icons, newest first once full
                  ClanIconCache cache = GameCanvas.clanIcons;
                  // Below 20 entries the icon is appended. At 20, the entry at index 19 is dropped
                  // and the new one is inserted at 0, so the count stays 20.
                  if (cache.icons.size() < 20) {
                     cache.icons.addElement(clan);
                  } else {
                     cache.icons.removeElementAt(19);
                     cache.icons.insertElementAt(clan, 0);
                  }
               }

               // The listener receives the image even when the clan was already cached.
               ChatListener.setClanIcon(clanId, image);
               return;
            }
            case 116: {
               // Clan list page, read until the packet ends. Member counts come as unsigned bytes
               // stored in byte fields.
               GameCanvas.hideLoading();
               byte page = msg.reader().readByte();
               Vector clans = new Vector();

               while(msg.reader().available() > 0) {
                  Clan clan = new Clan();
                  clan.id = msg.reader().readShort();
                  clan.name = msg.reader().readUTF();
                  clan.memberCount = (byte)msg.reader().readUnsignedByte();
                  clan.maxMembers = (byte)msg.reader().readUnsignedByte();
                  clan.master = msg.reader().readUTF();
                  clan.money = msg.reader().readInt();
                  clan.level = msg.reader().readByte();
                  clan.levelPercent = msg.reader().readByte();
                  clan.slogan = msg.reader().readUTF();
                  clans.addElement(clan);
               }

               GameCanvas.clanListScreen.onShow(GameCanvas.currentScreen);
               GameCanvas.clanListScreen.setClans(page, clans);
               return;
            }
            case 117: {
               // Clan details end with a member count and, for each member, a name and int points
               // in parallel arrays.
               GameCanvas.hideLoading();
               Clan clan = new Clan();
               clan.id = msg.reader().readShort();
               clan.name = msg.reader().readUTF();
               clan.memberCount = (byte)msg.reader().readUnsignedByte();
               clan.maxMembers = (byte)msg.reader().readUnsignedByte();
               clan.master = msg.reader().readUTF();
               clan.money = msg.reader().readInt();
               clan.level = msg.reader().readByte();
               clan.levelPercent = msg.reader().readByte();
               clan.slogan = msg.reader().readUTF();
               clan.notice = msg.reader().readUTF();
               byte count = msg.reader().readByte();
               clan.memberNames = new String[count];
               clan.memberPoints = new int[count];

               for(int i = 0; i < count; ++i) {
                  clan.memberNames[i] = msg.reader().readUTF();
                  clan.memberPoints[i] = msg.reader().readInt();
               }

               GameCanvas.clanInfoScreen.clan = clan;
               GameCanvas.clanInfoScreen.onShow(GameCanvas.currentScreen);
               return;
            }
            case 118: {
               // Clan members page. A leading string is skipped; each member's five equipment
               // shorts go into the row for their own gun.
               byte page = msg.reader().readByte();
               Vector members = new Vector();
               msg.reader().readUTF();

               while(msg.reader().available() > 0) {
                  PlayerData member = new PlayerData();
                  member.id = msg.reader().readInt();
                  member.name = msg.reader().readUTF();
                  member.money = msg.reader().readInt();
                  member.gun = msg.reader().readByte();
                  member.ready = msg.reader().readByte() != 0;
                  member.level = msg.reader().readByte();
                  member.levelPercent = msg.reader().readByte();
                  member.updateRank();
                  short[] equipIds = new short[5];

                  for(int i = 0; i < 5; ++i) {
                     equipIds[i] = msg.reader().readShort();
                     member.equip[member.gun][i] = equipIds[i];
                     member.loadEquip();
                  }

                  members.addElement(member);
               }

               this.listener.showClanMembers(page, members);
               return;
            }
            case 119: {
               // Gift shown under an actor's name tag at half the screen width, 50 pixels above
               // the bottom. Type 0 is coins as an unsigned short, 1 is an amount from
               // InventorySlot.names, 2 is an equipment item with its text, 3 is an xp byte, and 4
               // is free text without the name.
               msg.reader().readByte();
               byte actorIndex = msg.reader().readByte();
               byte giftType = msg.reader().readByte();
               String nameTag = ActorManager.actors[actorIndex].nameTag;
               if (giftType == 0) {
                  int money = msg.reader().readUnsignedShort();
                  String text = (new StringBuffer(String.valueOf(nameTag))).append(": +").append(money).append(Strings.coinUnit()).toString();
                  GameCanvas.gameScreen.showGift(text, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 50, null);
               }

               if (giftType == 1) {
                  byte slotIndex = msg.reader().readByte();
                  byte amount = msg.reader().readByte();
                  String text = (new StringBuffer(String.valueOf(nameTag))).append(" : +").append(amount).append("x ").append(InventorySlot.names[slotIndex]).toString();
                  GameCanvas.gameScreen.showGift(text, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 50, null);
               }

               if (giftType == 2) {
                  // The three getItem arguments are read in order: character byte, slot byte, item
                  // id short.
                  EquipItem item = ItemTable.getItem(msg.reader().readByte(), msg.reader().readByte(), msg.reader().readShort());
                  String text = (new StringBuffer(String.valueOf(nameTag))).append(" : +").append(msg.reader().readUTF()).toString();
                  GameCanvas.gameScreen.showGift(text, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 50, item);
               }

               if (giftType == 3) {
                  byte exp = msg.reader().readByte();
                  String text = (new StringBuffer(String.valueOf(nameTag))).append(" : +").append(exp).append("xp").toString();
                  GameCanvas.gameScreen.showGift(text, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 50, null);
               }

               if (giftType == 4) {
                  String text = msg.reader().readUTF();
                  GameCanvas.gameScreen.showGift((new StringBuffer("+ ")).append(text).toString(), GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 50, null);
                  return;
               }

               return;
            }
            case 120: {
               // One big image, saved under bigImage plus its id and decoded. Progress becomes 90
               // plus the id. Id 9 finishes loading the same way as the cached branch of step 5,
               // so that image is treated as the last one.
               byte imageId = msg.reader().readByte();
               int length = msg.reader().readUnsignedShort();
               byte[] data = new byte[length];
               msg.reader().read(data, 0, length);
               GameCanvas.saveRecord((new StringBuffer("bigImage")).append(imageId).toString(), data);
               ItemTable.bigImages[imageId] = Image.createImage(data, 0, length);
               LoadingScreen.progressTo = imageId + 90;
               if (imageId == 9) {
                  LoadingScreen.downloading = false;
                  NetworkClient.getInstance().requestData((byte)6, (byte)0);
                  GameCanvas.hideLoading();
                  this.listener.onDataLoaded();
                  return;
               }

               return;
            }
            case 121: {
               // SMS offer with an enabled flag, content and message text.
               boolean enabled = msg.reader().readBoolean();
               String content = msg.reader().readUTF();
               String sms = msg.reader().readUTF();
               this.listener.showSmsOffer(content, enabled, sms);
               return;
            }
            case 122: {
               // Inbox. Action 0 reads id, content and detail entries until the packet ends;
               // action 2 reads one title and content.
               Vector entries = new Vector();
               byte action = msg.reader().readByte();
               if (action == 0) {
                  while(msg.reader().available() > 0) {
                     InboxItem entry = new InboxItem();
                     entry.id = msg.reader().readUTF();
                     entry.content = msg.reader().readUTF();
                     entry.detail = msg.reader().readUTF();
                     entries.addElement(entry);
                  }

                  this.listener.showInbox(entries);
               }

               if (action == 2) {
                  String title = msg.reader().readUTF();
                  String content = msg.reader().readUTF();
                  this.listener.showInboxMessage(title, content);
                  return;
               }

               return;
            }
            case 123: {
               // Team chat. The sender string gets a fixed suffix and there is no sender id; the
               // println is only console output.
               System.out.println("CHAT TO TEAM");
               ChatMessage chat = new ChatMessage();
               chat.sender = (new StringBuffer(String.valueOf(msg.reader().readUTF()))).append(" chat với toàn đội").toString();
               chat.text = msg.reader().readUTF();
               this.listener.addChat(chat);
               return;
            }
            case 124: {
               // Target set. The actor faces using the target's posX and its own posX, and the
               // reader waits on the match screen.
               byte actorIndex = msg.reader().readByte();
               byte targetIndex = msg.reader().readByte();
               ActorManager.actors[actorIndex].setTarget(targetIndex);
               ActorManager.actors[actorIndex].setDirection(ActorManager.actors[targetIndex].posX, ActorManager.actors[actorIndex].posX);
               if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
                  synchronized(readerLock) {
                     readerLock.wait();
                  }

                  return;
               }

               return;
            }
            case 125: {
               // The equip screen's pending list is cleared before the action byte is read. Action
               // 0 then tracks count materials, each with a short quantity and its icon id equal
               // to its template id.
               GameCanvas.equipScreen.pendingItems.removeAllElements();
               byte action = msg.reader().readByte();
               if (action == 0) {
                  byte count = msg.reader().readByte();

                  for(int i = 0; i < count; ++i) {
                     byte id = msg.reader().readByte();
                     short quantity = msg.reader().readShort();
                     String name = msg.reader().readUTF();
                     String detail = msg.reader().readUTF();
                     EquipItem item = new EquipItem();
                     item.templateId = id;
                     item.name = name;
                     item.description = detail;
                     item.isMaterial = true;
                     item.iconId = id;
                     item.quantity = quantity;
                     GameCanvas.equipScreen.trackItem(item);
                  }

                  return;
               }

               return;
            }
            case 126: {
               // Item or terrain image. iconId is unsigned, 0 to 255. Target 0 goes to the equip
               // screen, 1 to the shop screen and 2 to the terrain.
               byte target = msg.reader().readByte();
               int iconId = msg.reader().readUnsignedByte();
               short length = msg.reader().readShort();
               byte[] data = new byte[length];
               msg.reader().read(data, 0, length);
               Image image = Image.createImage(data, 0, length);
               if (target == 0) {
                  GameCanvas.equipScreen.setItemImage(iconId, image);
               }

               if (target == 1) {
                  GameCanvas.shopScreen.setItemImage(iconId, image);
               }

               if (target == 2) {
                  Icons.terrain.setImage(iconId, image);
                  return;
               }

               return;
            }
            default:
               return;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Replaces the listener used by every later callback; calling it with null brings back the null
    * behaviour described for the field.
    */
   public final void setListener(ChatListener listener) {
      this.listener = listener;
   }
}
