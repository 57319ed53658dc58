/*
 * An empty scene subclass that adds no members or behaviour to CCScene.
 */
package bio.group;

public class LuckyWheelLayer extends org.cocos2d.layers.CCScene
{
}
