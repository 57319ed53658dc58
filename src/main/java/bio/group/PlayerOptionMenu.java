/*
 * Builds and drives the action menu for another player's chat or list entry and turns each choice
 * into either a numbered server request through GameConfig.c_request or a popup.
 * createPlayerOptionMenu adds the items by id, c_updatePlayerOptionMenu shows or hides them from
 * the target's stars and flags and the user's permission bits, and onOptionMenuPlayer or
 * c_playerMenuExecute maps the chosen id to its action. The invite helpers place a
 * CreateBoardPanel in a new PopupPanel, getInvite shows an incoming invitation, and
 * showFreePlayersToInvite lists up to eight players. State is shared through statics:
 * GameConfig.currentPlayer, GameConfig.currentScreen and BoardScreen.viewingIndex, which is
 * written before requests 12 and 41.
 */
package bio.group;

import app.photo.PlayerListLayer;
import app.photo.ProfileScreen;
import app.player.BoardScreen;
import app.server.handler.PlayerData;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import codec.StringDecoder;

public class PlayerOptionMenu
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PlayerOptionMenu instance = null;

    public static void setMessageBoxInput(BaseScreen bs)
    {
    }

    /**
     * Sends request 58 with the target userId and a positive amount, but only when bit 2 of the
     * user's seatIndex is set; otherwise a notification is shown instead.
     */
    public static void c_transferMoney(BaseScreen bs, ChatMessageCell hmd, String text)
    {
        if ((GameConfig.currentPlayer.seatIndex & 2) > 0)
        {
            int i = 0;
            try
            {
                // Non-numeric or overflowing text throws, the exception is swallowed and i stays
                // 0, so "abc" or "99999999999" land in the notification branch, as does "-3",
                // while "500" sends {userId, 500}.
                i = Integer.parseInt(text);
            }
            catch (Exception e)
            {
            }
            if (i <= 0)
            {
                GameConfig.showCNotifyMessage(-1, Strings.cJ, bs);
            }
            else
            {
                GameConfig.c_request(bs, 58, true,
                new Object[]
                {
                    hmd.userId,
                    i
                });
            }
        }
        else
        {
            GameConfig.showCNotifyMessage(28, Strings.ai, bs);
        }
    }

    public static void c_invitePlayer(BaseScreen bs, ChatMessageCell hmd)
    {
        invitePlayer2(bs, hmd.userId);
    }
    
    /**
     * Preselects profileId as the opponent in the shared CreateBoardPanel instance and prepares
     * its table before wrapping it in a new PopupPanel shown on GameConfig.rootLayer.
     */
    public static void invitePlayer2(BaseScreen bs, int profileId)
    {
        CreateBoardPanel p = CreateBoardPanel.getInstance();
        p.setOpponentId(profileId);
        p.setTable();
        PopupPanel pp = new PopupPanel();
        pp.setPanel(p);
        pp.setTitle(Strings.er);
        pp.showPopup(GameConfig.rootLayer);
    }
    
    /**
     * Performs the same steps as invitePlayer2.
     */
    public static void c_invitePlayer2(BaseScreen bs, int profileId)
    {
        CreateBoardPanel p = CreateBoardPanel.getInstance();
        p.setOpponentId(profileId);
        p.setTable();
        PopupPanel pp = new PopupPanel();
        pp.setPanel(p);
        pp.setTitle(Strings.er);
        pp.showPopup(GameConfig.rootLayer);
    }

    /**
     * Shows an incoming invitation only when bit 64 of the user's permissions is clear and the
     * game type is supported; in every other case nothing happens. The notification carries
     * {gameId, gameType} as its data.
     */
    public static void getInvite(BaseScreen bs, int gameId, String playerName, int betAmount, int gameType)
    {
        String gameName = BoardScreen.getGameTitle(gameType);
        if ((GameConfig.currentPlayer.permissions & 64) == 0)
        {
            if (BoardScreen.isGameSupported(gameType))
            {
                GameConfig.showCNotifyMessage(4, Strings.eN + StringDecoder.getInstance().decode("") + playerName + StringDecoder.getInstance().decode("bA==") + gameName + StringDecoder.getInstance().decode("bA==") + Strings.ef + StringDecoder.getInstance().decode("") + AppUtils.getDisplayAmount(betAmount, '.') + StringDecoder.getInstance().decode("Zg=="), bs).setData(new Object[]
                            {
                                gameId, gameType
                            });
            }
        }
    }
    
    /**
     * Sends request 100 with the cell's userId followed by the reason text as given.
     */
    public static void c_badAccountInform(BaseScreen bs, ChatMessageCell hmd, String reason)
    {
        GameConfig.c_request(bs, 100, true,
        new Object[]
        {
            hmd.userId, reason
        });
    }

    /**
     * Sets item visibility in three steps: the user's own entry, then the target's stars, then a
     * permission override. Example: stars 2 shows items 1 and 2 with the Strings.ce label and
     * hides 12; stars 5 hides 1 and shows 2 and 12; stars above 5 leave 1, 2 and 12 as they were.
     */
    public static void c_updatePlayerOptionMenu(BaseScreen bs, OptionMenu om, ChatMessageCell pFriendsGroup)
    {
        if (GameConfig.currentPlayer.id == pFriendsGroup.userId)
        {
            om.setVisibled(1, false);
            om.setVisibled(2, false);
            om.setVisibled(6, false);
            om.setVisibled(9, false);
            om.setVisibled(12, false);
        }
        else
        {
            if (pFriendsGroup.stars == 0)
            {
                om.setVisibled(1, false);
                om.setVisibled(2, false);
                om.setVisibled(12, false);
            }
            else if (pFriendsGroup.stars <= 4)
            {
                om.setVisibled(12, false);
                om.setVisibled(1, true);
                om.setVisibled(2, true);
                if (pFriendsGroup.stars == 1 || pFriendsGroup.stars == 4)
                {
                    om.setItemText(1, Strings.cd);
                }
                else if (pFriendsGroup.stars == 2)
                {
                    om.setItemText(1, Strings.ce);
                }
                else
                {
                    om.setItemText(1, Strings.cf);
                }
            }
            else if (pFriendsGroup.stars == 5)
            {
                om.setVisibled(1, false);
                om.setVisibled(12, true);
                om.setVisibled(2, true);
            }
            // Item 6 stays visible only while bit 2 of the target's flags is clear, so flags 3
            // hides it and flags 1 shows it.
            om.setVisibled(6, (pFriendsGroup.flags & 2) == 0);
            if ((GameConfig.currentPlayer.permissions & 64) == 0)
            {
                om.setVisibled(9, true);
            }
        }
        // Runs after both branches, so bit 64 hides items 1 and 9 even where the stars logic has
        // just shown item 1.
        if ((GameConfig.currentPlayer.permissions & 64) > 0)
        {
            om.setVisibled(1, false);
            om.setVisibled(9, false);
        }
        // Called last so the menu activates with the visibility set above.
        om.onActivate();
    }

    public static PlayerOptionMenu getInstance()
    {
        if (instance == null)
        {
            instance = new PlayerOptionMenu();
        }
        return instance;
    }

    /**
     * Handles only ids 1, 2, 6, 9 and 12, and any other id passes through the switch with no
     * effect; unlike onOptionMenuPlayer, id 6 here always sends request 30 whatever the current
     * screen.
     */
    public void c_playerMenuExecute(BaseScreen bs, int menuId, ChatMessageCell m)
    {
        switch (menuId)
        {
            case 1:
                // Item 1 acts on the target's stars, matching the label chosen in
                // c_updatePlayerOptionMenu: 1 or 4 opens the invite popup, 2 sends request 12 or
                // asks for input, 3 sends request 41, and other values do nothing.
                if (m.stars == 1 || m.stars == 4)
                {
                    c_invitePlayer(bs, m);
                }
                else if (m.stars == 2)
                {
                    if (BoardScreen.isGameSupported(m.gameId))
                    {
                        if (!m.highlighted)
                        {
                            // viewingIndex is cleared to -1 before request 12, whereas the stars-3
                            // branch stores the target's userId before request 41.
                            BoardScreen.viewingIndex = -1;
                            GameConfig.c_request(bs, 12, false,
                            new Object[]
                            {
                                m.userId, StringDecoder.getInstance().decode(""), m.gameId
                            });
                        }
                        else
                        {
                            // A highlighted cell sends no request; the current screen opens
                            // message input with arguments 0 and 4 instead.
                            GameConfig.currentScreen.showMessageInput(0, Strings.eq + StringDecoder.getInstance().decode("eA=="), 4);
                        }
                    }
                    else
                    {
                        GameConfig.showCNotifyMessage(-1, Strings.mO, null);
                    }
                }
                else if (m.stars == 3)
                {
                    if (BoardScreen.isGameSupported(m.gameId))
                    {
                        BoardScreen.viewingIndex = m.userId;
                        GameConfig.c_request(bs, 41, false,
                        new Object[]
                        {
                            m.userId,
                            m.gameId
                        });
                    }
                    else
                    {
                        GameConfig.showCNotifyMessage(-1, Strings.mO, null);
                    }
                }
                break;

            case 2:
                GameConfig.showChatTextEdit(bs, m.userId, m.text, null);
                break;

            case 6:
                GameConfig.c_request(bs, 30, true,
                new Object[]
                {
                    m.userId
                });
                break;

            case 9:
                // Rechecked here, so the input is refused under bit 64 even if item 9 was shown.
                if ((GameConfig.currentPlayer.permissions & 64) == 0)
                {
                    bs.showMessageInput(2, Strings.cI, 5);
                }
                break;

            case 12:
                GameConfig.c_request(bs, 147, true,
                new Object[]
                {
                    m.userId
                });
                break;
        }
    }

    /**
     * Adds items with ids 1, 2, 3, 6, 7, 9 and 12, then registers this instance as the click
     * target; c_updatePlayerOptionMenu later toggles 1, 2, 6, 9 and 12 by the same ids.
     */
    public OptionMenu createPlayerOptionMenu()
    {
        OptionMenu om = new OptionMenu(Strings.aa);
        om.addItem(1, Strings.cd, StringDecoder.getInstance().decode("MgZJPwAC"), 0, 8);
        om.addItem(2, Strings.w, StringDecoder.getInstance().decode("MgZJPwAC"), 1, 8);
        om.addItem(3, Strings.Q, StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
        // Item 6 gets different text and arguments when the current screen is a PlayerListLayer,
        // matching the choice of request 31 over 30 in onOptionMenuPlayer.
        if (GameConfig.currentScreen instanceof PlayerListLayer)
        {
            om.addItem(6, Strings.cy, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), 1, 10);
        }
        else
        {
            om.addItem(6, Strings.ci, StringDecoder.getInstance().decode("MgZJPwAC"), 4, 8);
        }
        om.addItem(7, Strings.cj, StringDecoder.getInstance().decode("MgZJPwAC"), 5, 8);
        om.addItem(9, Strings.cm, StringDecoder.getInstance().decode("MgZJPwAC"), 7, 8);
        om.addItem(12, Strings.mH, StringDecoder.getInstance().decode("LQRJPwAC"));
        om.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcNyMPHDEb"));
        return om;
    }

    /**
     * Each listed player becomes an item whose id is its userId, and clicks go to the
     * GameLobbyScene instance; freePlayers must be non-null, while an empty array opens a menu
     * with no items.
     */
    public void showFreePlayersToInvite(BaseScreen bs, PlayerData[] freePlayers)
    {
        String playerToString = null;
        OptionMenu om = new OptionMenu(Strings.aa);
        om.setOptionMenuWidth(250.0f);
        // Stops at the array end or after eight items, so ten free players show only indices 0 to
        // 7.
        for (int i = 0; (i < freePlayers.length) && (i < 8); ++i)
        {
            PlayerData p = freePlayers[i];
            playerToString = p.text + StringDecoder.getInstance().decode("ag==") + AppUtils.getDisplayAmount(p.money, '.') + StringDecoder.getInstance().decode("ZkA=");
            om.addItem(p.userId, playerToString, StringDecoder.getInstance().decode("LQRJPwAC"));
        }
        om.onActivate();
        om.setClickTarget(GameLobbyScene.getInstance(), StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcLiEYDCAM"));
        om.openOptionMenu(GameConfig.rootLayer);
    }

    /**
     * menuClicked must be an OptionMenu whose user data is a ChatMessageCell, otherwise the casts
     * throw ClassCastException; every action works on GameConfig.currentScreen rather than a
     * passed screen.
     */
    public void onOptionMenuPlayer(Object menuClicked)
    {
        OptionMenu om = (OptionMenu)menuClicked;
        ChatMessageCell m = (ChatMessageCell)om.getUserData();
        BaseScreen bs = GameConfig.currentScreen;
        switch (om.selectedId)
        {
            case 1:
                // The same stars-based dispatch as item 1 in c_playerMenuExecute.
                if (m.stars == 1 || m.stars == 4)
                {
                    c_invitePlayer(bs, m);
                }
                else if (m.stars == 2)
                {
                    if (BoardScreen.isGameSupported(m.gameId))
                    {
                        if (!m.highlighted)
                        {
                            BoardScreen.viewingIndex = -1;
                            GameConfig.c_request(bs, 12, false,
                            new Object[]
                            {
                                m.userId, StringDecoder.getInstance().decode(""), m.gameId
                            });
                        }
                        else
                        {
                            GameConfig.currentScreen.showMessageInput(0, Strings.eq + StringDecoder.getInstance().decode("eA=="), 4);
                        }
                    }
                    else
                    {
                        GameConfig.showCNotifyMessage(-1, Strings.mO, null);
                    }
                }
                else if (m.stars == 3)
                {
                    if (BoardScreen.isGameSupported(m.gameId))
                    {
                        BoardScreen.viewingIndex = m.userId;
                        GameConfig.c_request(bs, 41, false,
                        new Object[]
                        {
                            m.userId,
                            m.gameId
                        });
                    }
                    else
                    {
                        GameConfig.showCNotifyMessage(-1, Strings.mO, null);
                    }
                }
                break;

            case 2:
                GameConfig.showChatTextEdit(bs, m.userId, m.text, null);
                break;
            case 3:
                // The profile screen's parent is recorded before request 69 is sent.
                ProfileScreen.getInstance().setParentB1(bs);
                GameConfig.c_request(bs, 69, true,
                new Object[]
                {
                    m.userId
                });
                break;
            case 4:
                // Request 117 takes the target's userId, -1 and the byte 6.
                GameConfig.c_request(bs, 117, true,
                new Object[]
                {
                    m.userId, -1, (byte) 6
                });
                break;

            case 5:
                // BlogFeedPage's parent and its sortOrder of 1 are set before request 61, whose
                // arguments are userId, 0, byte 1 and -1.
                BlogFeedPage.getInstance().setParentB1(bs);
                BlogFeedPage.getInstance().sortOrder = 1;
                GameConfig.c_request(bs, 61, true,
                new Object[]
                {
                    m.userId, 0, (byte) 1, -1
                });
                break;
            case 6:
                // bs is the same GameConfig.currentScreen that createPlayerOptionMenu checked for
                // item 6's label, so while the screen is unchanged a menu built on a
                // PlayerListLayer sends request 31 and any other sends 30.
                if (bs instanceof PlayerListLayer)
                {
                    GameConfig.c_request(bs, 31, true,
                    new Object[]
                    {
                        m.userId
                    });
                }
                else
                {
                    GameConfig.c_request(bs, 30, true,
                    new Object[]
                    {
                        m.userId
                    });
                }
                break;

            case 7:
                // The user's own id comes first, followed by the target's userId twice.
                GameConfig.c_request(bs, 72, true,
                new Object[]
                {
                    GameConfig.currentPlayer.id, m.userId, m.userId
                });
                break;

            case 9:
                // Same permission guard as item 9 in c_playerMenuExecute.
                if ((GameConfig.currentPlayer.permissions & 64) == 0)
                {
                    bs.showMessageInput(2, Strings.cI, 5);
                }
                break;

            case 12:
            {
                GameConfig.c_request(bs, 147, true,
                new Object[]
                {
                    m.userId
                });

                break;
            }
        }
    }
}
