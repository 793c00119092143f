/*
 * Seeds course classes, a teacher, two courses and two lessons into the gateway's store, logs in
 * as the store user and walks the business-school screens against that data. seedCourses keeps the
 * second lesson in a field because both tests need its key. The first test uses it to find the
 * study record the player writes, and the second to seed a study record that points at it. The
 * first test goes through search, course details, the teacher page, play-all and one lesson's
 * playback. The second starts from an existing study record and opens the history list.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import static com.draratra.eshangle.view.activity.manage.chatroomodel.ChatJobsTest.descendant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.draratra.eshangle.JobTest;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import gateway.Docs;
import gateway.Store;

/** The business school: the console's courses, teachers and lessons are seeded. */
public class BusinessSchoolJobsTest extends JobTest {

    /**
     * Set by seedCourses; the first test also reads the lesson's play count straight from this
     * object after playback.
     */
    private JsonObject lesson;

    /** Two courses of the console, the first with a teacher and two lessons. */
    private void seedCourses() {
        JsonObject shop = seed("courseClasses", "{curriculumClassName:'门店运营'}");
        JsonObject window = seed("courseClasses", "{curriculumClassName:'陈列'}");
        JsonObject teacher = seed("teachers", "{teacherName:'王老师',teacherSynopsis:'零售顾问',teacherDetails:'<p>十年门店管理经验</p>'}");
        // The course links to its class and its teacher through their pkId values, read with
        // Store.text from the objects that seed returned. The second course gets neither a teacher
        // nor details, so only the first can open those screens.
        JsonObject course = seed("courses", "{curriculumName:'门店运营入门',curriculumSource:0,curriculumType:0,fkClassId:" + Store.text(shop, "pkId")
                + ",fkBsTeacherId:" + Store.text(teacher, "pkId") + ",curriculumSynopsis:'开一家好店',curriculumDetails:'<p>本课讲开店的准备</p>'}");
        seed("courses", "{curriculumName:'橱窗陈列技巧',curriculumSource:1,curriculumType:1,fkClassId:" + Store.text(window, "pkId") + "}");
        // Lesson URLs come from gateway.fileUrl, so the player checks compare against the same
        // strings. Durations are in seconds: the history's 25% comes from 150 of the 600 given
        // here.
        seed("lessons", "{fkCurriculumId:'" + Store.text(course, "pkId") + "',curriculumName:'第一课 开店准备',curriculumUrl:'"
                + gateway.fileUrl("lesson1.mp4") + "',curriculumDuration:'300'}");
        lesson = seed("lessons", "{fkCurriculumId:'" + Store.text(course, "pkId") + "',curriculumName:'第二课 会员经营',curriculumUrl:'"
                + gateway.fileUrl("lesson2.mp4") + "',curriculumDuration:'600'}");
    }

    /** The courses filter by name; a course's directory, details and teacher open; play-all starts at the first lesson even with the directory sorted; a lesson played is recorded. */
    @Test
    public void coursesAreFoundAndALessonPlayedIsRecorded() {
        seedCourses();
        manage(login("store01"), "商学院", "课程查询");
        CurriculumScheduleActivity courses = open(CurriculumScheduleActivity.class);
        find(courses, "橱窗陈列技巧");
        EditText search = courses.findViewById(R.id.ed_search);
        type(search, "运营");
        // The search runs on the keyboard's send action, so onEditorAction is called directly.
        // Only the course whose name contains the typed text remains, one item.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) courses.findViewById(R.id.rcv_course)).getAdapter().getItemCount());
        click(courses, "门店运营入门");

        CourseDetailsActivity detail = open(CourseDetailsActivity.class);
        assertEquals("全部播放", ((TextView) detail.findViewById(R.id.tv_play)).getText().toString());
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.tv_lecturerName)).getText().toString());
        WebView details = detail.findViewById(R.id.webView);
        // The course details are HTML loaded with a base URL, so the check looks for their text
        // inside the data that was last loaded.
        assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("本课讲开店的准备"));
        click(detail.findViewById(R.id.ll_famous_teacher));
        FamousTeacherActivity teacher = open(FamousTeacherActivity.class);
        assertEquals("王老师 · 零售顾问", ((TextView) teacher.findViewById(R.id.tv_teacherInfo)).getText().toString());

        // Sorting the directory before play-all checks that play-all does not just take the top
        // row; the player must still get lesson1.mp4.
        click(detail.findViewById(R.id.img_sort));
        click(detail.findViewById(R.id.tv_play));
        CourseDetailPlayerActivity first = open(CourseDetailPlayerActivity.class);
        assertEquals(gateway.fileUrl("lesson1.mp4"), shadowOf(descendant(first.findViewById(R.id.detail_player), VideoView.class)).getVideoURIString());

        click(detail, "第二课 会员经营");
        CourseDetailPlayerActivity player = open(CourseDetailPlayerActivity.class);
        VideoView video = descendant(player.findViewById(R.id.detail_player), VideoView.class);
        assertEquals(gateway.fileUrl("lesson2.mp4"), shadowOf(video).getVideoURIString());
        // Under Robolectric the video is never prepared by itself, so the prepared listener is
        // called by hand. seekTo then sets the position to 125000 ms.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        video.seekTo(125_000);
        // Six seconds of clock time let the player save its progress. The record holds 125, the
        // position in seconds, and the lesson's play count becomes 1.
        pass(Duration.ofSeconds(6));
        JsonObject study = gateway.store.first("studies", "fkCurriculumUrlId", Store.text(lesson, "pkId"));
        assertEquals("125", Store.text(study, "lastPlaySecond"));
        assertEquals(1, lesson.get("curriculumPlayNum").getAsInt());
    }

    /** The lessons played list in the study history, with their progress; one opens the player again. */
    @Test
    public void studyHistoryListsTheLessonsPlayed() {
        seedCourses();
        seed("studies", "{orgId:'2',userId:'12',fkCurriculumUrlId:'" + Store.text(lesson, "pkId") + "',fkCurriculumId:'"
                + Store.text(lesson, "fkCurriculumId") + "',lastPlaySecond:'150',isPlayOut:'0',docDate:'" + Docs.now() + "'}");
        manage(login("store01"), "商学院", "课程查询");
        click(open(CurriculumScheduleActivity.class).findViewById(R.id.img_history));
        StudyHistoryActivity history = open(StudyHistoryActivity.class);
        find(history, "第二课 会员经营");
        // 150 of the lesson's 600 seconds is 25%, the progress the history shows for the seeded
        // record.
        find(history, "已播25%");
        // Tapping the course row reopens the player on the recorded lesson, the second one, not on
        // the course's first lesson.
        click(history, "门店运营入门");
        CourseDetailPlayerActivity player = open(CourseDetailPlayerActivity.class);
        assertEquals(gateway.fileUrl("lesson2.mp4"), shadowOf(descendant(player.findViewById(R.id.detail_player), VideoView.class)).getVideoURIString());
    }
}
