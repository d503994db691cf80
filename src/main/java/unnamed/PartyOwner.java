package unnamed;

import selnoVo.TerrainMidlet;

// Party.owner: who a purchase is for; getSelf() = the given player, else me.
public final class PartyOwner {
    private final PlayerData self;

    public PartyOwner(PlayerData self) {
        this.self = self;
    }

    public final PlayerData getSelf() {
        return self != null ? self : TerrainMidlet.player;
    }
}
