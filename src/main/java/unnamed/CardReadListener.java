package unnamed;

/**
 * Gets the number of a card read by a {@link CardReader}. The screens override it under the name
 * their version uses: a read reaches onCardRead, and from there onRead unless it is overridden.
 */
public abstract class CardReadListener {

    public void onCardRead(String cardNo) {
        onRead(cardNo);
    }

    public void onRead(String cardNo) {
    }
}
