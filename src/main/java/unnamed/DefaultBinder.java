/*
 * Subclass that only passes the constructor arguments 13 and 0 to the base class.
 */
package unnamed;

public class DefaultBinder extends EmojiTextHelperBase {

    public DefaultBinder()
    {
        super(13, 0);
    }
}
