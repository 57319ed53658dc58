package chess.view;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

import app.player.PlayerView;

/**
 * A seat at a chess table (games 2 and 21): seat 1, this client, beside the lower clock, and
 * seat 3, the opponent, beside the upper one.
 */
public class ChessPlayer extends PlayerView
{
  public ChessPlayer() {
  }

  public ChessPlayer(int userId, String nickname, byte seatKind, byte avatarLayout, int amount, int photoUserId, byte timerIndex, boolean isEnabled)
  {
    super(userId, nickname, seatKind, avatarLayout, amount, photoUserId, timerIndex, isEnabled);
  }

  @Override
  public CGPoint getAvatarPos()
  {
    return CGPoint.make(360.0F, this.timerIndex == 1 ? 108.0F : 236.0F);
  }

  @Override
  public void renderPlayer(CCNode nodeParent, int z_order, int tag)
  {
    super.renderPlayer(nodeParent, z_order, tag);
    this.avatarBg.setPosition(getAvatarPos());
    this.messageBox.setPos(getAvatarPos());
    if (this.isEnabled)
      renderOwnerIcon(true);
    setVisible(true);
  }
}
