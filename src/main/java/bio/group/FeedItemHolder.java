/*
 * Pairs a ConnectionThread item and its index with the ConnectionThread that owns it.
 */
package bio.group;

public class FeedItemHolder
{
  final ConnectionThread owner;
  public ConnectionThread item;
  public int index;
  
  public FeedItemHolder(final ConnectionThread owner, final int index, final ConnectionThread item) {
	this.owner = owner;
	this.index = index;
	this.item = item;
  }
}
