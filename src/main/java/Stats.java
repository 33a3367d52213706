/** An avatar's stats as the server reports them (percentages, level). */
final class Stats {
    int level;
    /**
     * Health through hygiene are percentages, each drawn as one bar.
     */
    int health;
    int energy;
    int fun;
    int hunger;
    int hygiene;
}
