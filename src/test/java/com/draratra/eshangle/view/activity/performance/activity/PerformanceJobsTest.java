package com.draratra.eshangle.view.activity.performance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.view.activity.report.StoreJobTest;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import gateway.Store;

/**
 * The sales-staff performance jobs against the gateway, from the report hub's
 * "导购业绩" tile: the salesperson guide01 (isMgr "1") sees their own performance, the manager
 * store01 (isMgr "0") the team's.
 */
public class PerformanceJobsTest extends StoreJobTest {

    private static final String MONTH = TODAY.substring(0, 7);

    /** This month's sales: 导购小王 (21) 300 to the member, the manager (12) 100; team 一组 holds both. */
    private static void seedSalesAndTeam() {
        seedStaffAndMember();
        JsonObject coat = coat();
        doc("storeOrders", TODAY, "21", "31", coat, 3, "微信:300");
        doc("storeOrders", TODAY, "12", "", coat, 1, "现金:100");
        seed("teams", "{pkId: 41, orgId: '2', teamName: '一组', teamLeaderId: '21', userIds: ['21', '12']}");
        seed("perfGrades", "{orgId: '2', name: '良好', min: '40', max: '80'}");
    }

    /** Opens the hub's 导购业绩 tile for the account. */
    private void openPerformance(String account) {
        tap(hub(openHub(account)), "导购业绩");
    }

    /** Opens the manager's performance, then its first row: the targets, grades and teams. */
    private PerformanceObjectivesSettingActivity openObjectives() {
        openPerformance("store01");
        click(open(PerformanceManagementActivity.class), "业绩目标设置");
        return open(PerformanceObjectivesSettingActivity.class);
    }

    /** A salesperson's sales of the month against the target, its grade and rank, and the ranking list. */
    @Test
    public void salespersonSeesOwnPerformanceAndRanking() {
        seedSalesAndTeam();
        seed("perfAims", "{orgId: '2', sdate: '" + MONTH + "', aimsType: '0', fkUserId: '21', targetAmount: '600'}");
        openPerformance("guide01");
        MyPerformanceActivity mine = open(MyPerformanceActivity.class);
        assertEquals("300", text(mine, R.id.tv_performance));
        assertEquals("50.00%", text(mine, R.id.tv_achieving_rate));
        assertEquals("良好", text(mine, R.id.tv_grade));
        assertEquals("1", text(mine, R.id.tv_team_number));

        click(mine, "业绩排行榜");
        PerformanceRankingListActivity ranking = open(PerformanceRankingListActivity.class);
        View first = (View) find(ranking, "导购小王").getParent();
        assertEquals("1", text(first, R.id.tv_ranking_list));
        assertEquals("300", text(first, R.id.tv_sale_price));
    }

    /** The manager sees the store's month, the staff's distribution and ranking, and the team's target achieved. */
    @Test
    public void managerMonitorsTheTeam() {
        seedSalesAndTeam();
        seed("perfAims", "{orgId: '2', sdate: '" + MONTH + "', aimsType: '1', fkTeamId: '41', targetAmount: '800'}");
        openPerformance("store01");
        PerformanceManagementActivity manage = open(PerformanceManagementActivity.class);
        assertEquals("400", text(manage, R.id.tv_performance));
        assertEquals("50.00%", text(manage, R.id.tv_achieving_rate));

        click(manage, "业绩分布");
        PerformanceDistributionActivity distribution = open(PerformanceDistributionActivity.class);
        assertEquals("300", text((View) find(distribution, "导购小王").getParent(), R.id.tv_sale_price));
        click(manage, "导购排行");
        PerformanceRankingListActivity ranking = open(PerformanceRankingListActivity.class);
        assertEquals("1", text((View) find(ranking, "导购小王").getParent(), R.id.tv_ranking_list));
        click(manage, "目标达成");
        PerformanceTargetAccomplishActivity accomplish = open(PerformanceTargetAccomplishActivity.class);
        assertEquals("400", text(accomplish, R.id.tv_teamAmount));
        assertEquals("良好", text(accomplish, R.id.tv_grade));
    }

    /** The team's target of the month, then a member's share of it, are saved and shown. */
    @Test
    public void teamAndMemberTargetsAreSaved() {
        seedSalesAndTeam();
        PerformanceObjectivesSettingActivity objectives = openObjectives();
        click(objectives, "目标设置");
        MemberPerformanceTargetSettingActivity members = open(MemberPerformanceTargetSettingActivity.class);
        assertEquals("暂无目标", text(members, R.id.tv_sumAmuount));
        click(members.findViewById(R.id.tv_setting_team_tartget));
        TeamPerformanceTargetSettingActivity team = open(TeamPerformanceTargetSettingActivity.class);
        type(((View) find(team, "一组").getParent()).findViewById(R.id.edi_teamAmount), "5000");
        click(team, "保存");
        assertEquals("保存成功", toast());
        assertEquals("5000", Store.text(gateway.store.first("perfAims", "fkTeamId", "41"), "targetAmount"));

        click(objectives, "目标设置");
        MemberPerformanceTargetSettingActivity again = open(MemberPerformanceTargetSettingActivity.class);
        assertEquals("5000", text(again, R.id.tv_sumAmuount));
        type(((View) find(again, "导购小王").getParent()).findViewById(R.id.edi_Amount), "3000");
        click(again, "保存");
        assertEquals("保存成功", toast());
        assertEquals("3000", Store.text(gateway.store.first("perfAims", "fkUserId", "21"), "targetAmount"));
    }

    /** Grade bands are saved (an empty list is refused first) and listed. */
    @Test
    public void gradeBandsAreSaved() {
        seedStaffAndMember();
        PerformanceObjectivesSettingActivity objectives = openObjectives();
        click(objectives, "业绩目标评级");
        PerformanceTargetGradeActivity grades = open(PerformanceTargetGradeActivity.class);
        click(grades, "新建评级");
        SettingTargetGradeActivity setting = open(SettingTargetGradeActivity.class);
        click(setting, "完成");
        assertEquals("请设置业绩目标评级", toast());
        click(setting.findViewById(R.id.add_grade));
        type(setting.findViewById(R.id.edi_grade_name), "优秀");
        type(setting.findViewById(R.id.edi_min), "80");
        type(setting.findViewById(R.id.edi_max), "100");
        click(setting, "完成");
        assertEquals("设置完成", toast());
        returnResult(grades, setting, setting.getIntent());
        View row = (View) find(grades, "优秀").getParent();
        assertEquals("80%", text(row, R.id.tv_min));
        assertEquals("100", Store.text(gateway.store.first("perfGrades", "name", "优秀"), "max"));
    }

    /** A band widened into the next one after both were filled is refused, and nothing is saved. */
    @Test
    public void overlappingGradeBandsAreRefused() {
        seedStaffAndMember();
        PerformanceObjectivesSettingActivity objectives = openObjectives();
        click(objectives, "业绩目标评级");
        click(open(PerformanceTargetGradeActivity.class), "新建评级");
        SettingTargetGradeActivity setting = open(SettingTargetGradeActivity.class);
        click(setting.findViewById(R.id.add_grade));
        click(setting.findViewById(R.id.add_grade));
        RecyclerView rows = setting.findViewById(R.id.rec_grade);
        String[][] bands = {{"良好", "0", "60"}, {"优秀", "61", "100"}};
        for (int i = 0; i < 2; i++) {
            type(rows.getChildAt(i).findViewById(R.id.edi_grade_name), bands[i][0]);
            type(rows.getChildAt(i).findViewById(R.id.edi_min), bands[i][1]);
            type(rows.getChildAt(i).findViewById(R.id.edi_max), bands[i][2]);
        }
        type(rows.getChildAt(0).findViewById(R.id.edi_max), "70");
        click(setting, "完成");
        assertEquals("输入的区间与已存在区间重叠，请重新输入", toast());
        assertNull(gateway.store.first("perfGrades", "name", "优秀"));
    }

    /** A team is created, a salesperson added to it and removed again; the member's sheet outlives a rotation. */
    @Test
    public void teamIsCreatedAndItsMembersChanged() {
        seedStaffAndMember();
        PerformanceObjectivesSettingActivity objectives = openObjectives();
        click(objectives, "团队分组");
        TeamGroupActivity teams = open(TeamGroupActivity.class);
        click(teams, "新建团队");
        TeamGroupDetailsActivity create = open(TeamGroupDetailsActivity.class);
        type(create.findViewById(R.id.edi_teamName), "二组");
        click(create, "完成");
        assertEquals("新建团队成功", toast());
        JsonObject saved = gateway.store.first("teams", "teamName", "二组");

        click(teams, "二组");
        TeamGroupDetailsActivity details = open(TeamGroupDetailsActivity.class);
        click(details, "添加成员");
        AddMemberActivity add = open(AddMemberActivity.class);
        click(add, "导购小王");
        click(add, "完成");
        assertEquals("添加完成", toast());
        assertEquals("[\"21\"]", Store.text(saved, "userIds"));
        assertEquals("1", text(details, R.id.tv_num));

        click(((View) find(details, "导购小王").getParent()).findViewById(R.id.img_remove));
        // made again by the system, as after a rotation, the member's sheet keeps their leader flag
        details = recreate(details);
        click(find(details, "设为组长").getRootView().findViewById(R.id.frame_team_cancel));
        click(((View) find(details, "导购小王").getParent()).findViewById(R.id.img_remove));
        click(find(details, "移除成员"));
        assertEquals("移出成员成功", toast());
        assertTrue(saved.getAsJsonArray("userIds").isEmpty());
    }
}
