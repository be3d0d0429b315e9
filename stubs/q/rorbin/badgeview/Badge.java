// Stand-in for the badge library's Badge: the badge settings the code chains.
package q.rorbin.badgeview;

public interface Badge {

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeText(String text);
}
