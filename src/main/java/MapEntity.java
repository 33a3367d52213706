/** An object that belongs to the map's own life (avatars, channels, city tasks). */
public class MapEntity extends MapObject {
}
