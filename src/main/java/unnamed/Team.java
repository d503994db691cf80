package unnamed;

// a pending clan/team request: phase picks what ResultAction sends, teamId is the clan, item or ranking page it is about
final class Team {
    int phase;
    int teamId;
}
