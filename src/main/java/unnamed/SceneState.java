package unnamed;

// GameCanvas.scene: the popups of the screen are to be cleared when its dialog closes
public final class SceneState {
    public boolean dirty;
}
