package unnamed;

// Outer object of ShowAndSendHandler (equipment purchase): owner.getSelf() is the buyer.
public final class Party {
    public PartyOwner owner;

    public Party(PartyOwner owner) {
        this.owner = owner;
    }
}
