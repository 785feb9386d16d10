/*
 * Public-field holder for one arena, extending SerializableBean. It holds identity, type, deadline
 * and status, content and game config, counters, and lists of challenges, grades and recent
 * challengers.
 */
package com.evranor.icebreaker.remote.data.arena;

import com.evranor.icebreaker.remote.data.challenge.ChallengeData;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.sylarix.common.a.SerializableBean;

import java.util.List;

public class ArenaDetailData extends SerializableBean {
    public Long id;
    public String type;
    public Long deadline;
    public String status;
    public ContentData content;
    public GameConfigData config;
    public Integer challengeCnt;    // 挑战次数
    public Integer successCnt;  // 成功次数
    public Integer failCnt; // 失败次数
    public String isClose;
    /**
     * Each entry is a full ArenaChallengeData, which carries its own comment and voter lists.
     */
    public List<ArenaChallengeData> challengerList;
    public List<ArenaGradeData> gradeList;
    public List<SimpleUserProfileData> lastChallengers;
    public String cover;
    public String gradeType;
    /**
     * myResult uses ChallengeData, the same type that ChallengeArenaAction reads from its
     * response.
     */
    public ChallengeData myResult;
    public String desc;
    public String slogan;
}
