package bio.group;

/**
 * Common contract for text widgets: text, cursor position, emotion parsing, a type code and a
 * character limit.
 */
public interface TextInput {
	/**
	 * @return input text
	 * */
	public String getText();
	/**
	 * @param text set text 
	 * */
	public void setText(String text);
	/**
	 * @return true if is use ParseEmotion
	 * */
	public boolean isEmoParse();
	/**
	 * @param emoParse set is use ParseEmotion
	 * */
	public void setEmoParse(boolean emoParse);
	/**
	 * @param pos set cursor position
	 * */
	public void setCusorPosition(int pos);
	/**
	 * @return type of input text
	 * */
	public int getTextType();
	/**
	 * @return limit character of input text
	 * */
	public int getLimit();
	/**
	 * @param length set limit character of input text
	 * */
	public void setMaxLength(int length);

}
