/** One part the avatar wears: an entry of the sprite catalogue (GraphicsUtil.getSprite). */
public final class AvatarPart {
    public short spriteId;

    public AvatarPart() {
    }

    public AvatarPart(short spriteId) {
        this.spriteId = spriteId;
    }
}
