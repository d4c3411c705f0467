/*
 * Pairs two CompetitionScheduleEntity.MyTeamBean values as a left side and a right side; both
 * start null and are set and read only through plain accessors, with no check that they differ.
 */
package com.garlazo.kgc.http.response.competition;

public class ScheduleOverviewEntity {
    private CompetitionScheduleEntity.MyTeamBean left;
    private CompetitionScheduleEntity.MyTeamBean right;

    public CompetitionScheduleEntity.MyTeamBean getLeft() {
        return left;
    }

    public CompetitionScheduleEntity.MyTeamBean getRight() {
        return right;
    }

    public void setLeft(CompetitionScheduleEntity.MyTeamBean left) {
        this.left = left;
    }

    public void setRight(CompetitionScheduleEntity.MyTeamBean right) {
        this.right = right;
    }
}
