// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public final KeyMapping f_92095_ = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public ParticleStatus f_92116_ = ParticleStatus.ALL;
    public boolean f_92062_;
    /**
     * There is no setter here, so the camera stays first person, unlike the game, where the
     * perspective key and setCameraType switch it.
     */
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>(true);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    public CameraType m_92176_() { return cameraType; }
    public OptionInstance<Boolean> m_232070_() { return ambientOcclusion; }
    public OptionInstance<Integer> m_231837_() { return fov; }
}
