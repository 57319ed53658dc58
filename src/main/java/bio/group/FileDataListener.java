/*
 * Callback interface through which list data is delivered with an integer id.
 */
package bio.group;

public abstract interface FileDataListener
{
  public abstract void setListFileData(int id, Object data);
}
