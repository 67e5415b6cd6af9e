/*
 * Stand-in for the coaching institute's portal (coaching-portal.example/api) and content host
 * (coaching-site.example/content); not the real server.
 *
 * The portal's data and endpoints, in memory: the seed (/portal-seed.json) plus accounts, tokens,
 * OTPs, paid grants and each student's test attempts. Every reply carries "error" and "error_code"
 * ("0" success, "1" failure; numbers for the online classes, which the app reads with Gson) and a
 * "message", plus the "data" the app's parsers read.
 */
package com.jallavan.portal;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PortalApi {
    private static final Set<String> WITH_TOKEN = Set.of("get_user_info", "notices", "get_subject_list",
            "get_concept_and_reads", "get_class_handouts", "get_general_knowledge", "get_weekly_schedule",
            "get_bschools_info", "get_previous_year_papers", "get_video_lectures", "get_online_classes",
            "get_test_types", "get_sections_list", "get_test_list", "get_test_list_icon", "get_is_test_active",
            "activate_student_test", "test", "update_question_status", "submit_test", "student_test_result",
            "view_student_test_details");
    private static final String[] USER_INFO = {"CourseID", "FirstName", "LastName", "ContactNumber", "Email", "Dob",
            "AdmissionDate", "UserName", "UserType", "ActiveCourse", "IsFeeDue"};

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();   // token -> UserName
    private final Map<String, String> otps = new HashMap<>();     // "reg:" + number / "pw:" + email -> usable OTP
    private final Map<String, String> lastOtps = new HashMap<>(); // number / email -> last OTP issued
    private final Set<String> verifiedNumbers = new HashSet<>();
    private final Set<String> premium = new HashSet<>();          // user names with paid access
    private final List<Attempt> attempts = new ArrayList<>();
    private JSONObject seed;
    private List<JSONObject> accounts;

    /** One student's run of one test. */
    private static final class Attempt {
        String user, testId, id;
        long remaining; // seconds
        boolean complete;
        final Map<String, QuestionState> states = new HashMap<>(); // by QuestionID
    }

    private static final class QuestionState {
        String status = "notVisited", answerId = "", text = "";
        long timeSpent;
    }

    PortalApi() {
        reset();
    }

    synchronized void reset() {
        try (InputStream in = PortalApi.class.getResourceAsStream("/portal-seed.json")) {
            if (in == null) throw new IllegalStateException("/portal-seed.json is not on the classpath");
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            accounts = list(seed.getJSONArray("accounts"));
            int next = 1;
            for (String section : keys(seed.getJSONObject("content")))
                next = number(seed.getJSONObject("content").getJSONObject(section).getJSONArray("Files"), next);
            number(seed.getJSONArray("notices"), 1);
            number(seed.getJSONArray("videos"), 1);
            number(seed.getJSONArray("onlineClasses"), 1);
            next = 1;
            for (String id : keys(seed.getJSONObject("tests"))) next = number(test(id).getJSONArray("Questions"), next);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load /portal-seed.json", e);
        }
        tokens.clear();
        otps.clear();
        lastOtps.clear();
        verifiedNumbers.clear();
        premium.clear();
        attempts.clear();
    }

    synchronized String lastOtp(String contactNumberOrEmail) {
        return lastOtps.get(contactNumberOrEmail.trim().toLowerCase(Locale.ROOT));
    }

    synchronized void grantPremium(String userName) {
        JSONObject account = account(userName);
        if (account == null) throw new IllegalArgumentException("no account " + userName);
        premium.add(account.optString("UserName"));
    }

    /** The title of content file "name.pdf" or "classhandouts/name.pdf", or null if there is none. */
    synchronized String fileTitle(String path) {
        boolean handout = path.startsWith("classhandouts/");
        JSONObject content = seed.optJSONObject("content");
        for (String section : keys(content))
            if (section.equals("get_class_handouts") == handout)
                for (JSONObject file : list(content.optJSONObject(section).optJSONArray("Files")))
                    if (path.equals((handout ? "classhandouts/" : "") + file.optString("UniqueName")))
                        return file.optString("FileName");
        return null;
    }

    /** The JSON reply of endpoint name (the file name without ".php"), or null for an unknown endpoint. */
    synchronized String call(String name, Map<String, String> p) {
        try {
            JSONObject reply = route(name, p);
            return reply == null ? null : reply.toString();
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return "{\"error\":\"1\",\"error_code\":\"1\",\"message\":" + JSONObject.quote("Server error: " + e) + "}";
        }
    }

    private JSONObject route(String name, Map<String, String> p) throws JSONException {
        String pwKey = "pw:" + arg(p, "Email").toLowerCase(Locale.ROOT), number = arg(p, "ContactNumber");
        switch (name) {
            case "login_authentication": return login(arg(p, "UserName"), arg(p, "Password"));
            case "course": return ok("Course list", new JSONObject().put("CourseList", seed.getJSONObject("courses")));
            case "registration_send_otp":
                if (!number.matches("\\+?\\d{10,15}")) return result(false, "Invalid contact number");
                issueOtp("reg:", number);
                return result(true, "OTP sent to " + number);
            case "registration_validate_otp":
                if (!otpMatches("reg:" + number, arg(p, "OTP"))) return result(false, "Invalid OTP");
                otps.remove("reg:" + number);
                verifiedNumbers.add(number);
                return result(true, "Contact number verified");
            case "registration": return register(p);
            case "forgot_password":
                JSONObject found = account(arg(p, "Email"));
                if (found == null || !found.optString("Email").equalsIgnoreCase(arg(p, "Email")))
                    return result(false, "Email not registered");
                issueOtp("pw:", arg(p, "Email").toLowerCase(Locale.ROOT));
                return result(true, "OTP sent to " + arg(p, "Email"));
            case "otp_authentication":
                return otpMatches(pwKey, arg(p, "OTP")) ? result(true, "OTP verified") : result(false, "Invalid OTP");
            case "change_password": // the OTP checked before must still match; then it is spent
                if (!otpMatches(pwKey, arg(p, "OTP"))) return result(false, "Invalid OTP");
                if (arg(p, "Password").isEmpty()) return result(false, "Password can't be blank");
                account(arg(p, "Email")).put("Password", arg(p, "Password"));
                otps.remove(pwKey);
                return result(true, "Password changed successfully");
        }
        if (!WITH_TOKEN.contains(name)) return null;
        String user = tokens.get(arg(p, "Token"));
        if (user == null)
            return name.equals("get_online_classes") ? numericResult(1, "Invalid token") : result(false, "Invalid token");
        boolean paid = premium.contains(user);
        switch (name) {
            case "get_user_info":
                JSONObject info = new JSONObject();
                for (String key : USER_INFO)
                    info.put(key, key.equals("UserType") ? (paid ? "Premium" : "Regular") : account(user).optString(key, ""));
                return ok("User info", new JSONObject().put("UserInfo", info));
            case "notices":
                JSONArray notices = new JSONArray();
                for (JSONObject n : list(seed.getJSONArray("notices")))
                    notices.put(new JSONObject(n.toString()).put("id", n.getString("id"))
                            .put("BranchName", creator("CreateBranchName")).put("UserName", creator("CreateUserName")));
                return ok("Notices", new JSONObject().put("Notices", notices));
            case "get_subject_list":
                return ok("Subject list", new JSONObject().put("SubjectList", seed.getJSONObject("subjects")));
            case "get_concept_and_reads": case "get_class_handouts": case "get_general_knowledge":
            case "get_weekly_schedule": case "get_bschools_info": case "get_previous_year_papers":
                JSONObject section = seed.getJSONObject("content").getJSONObject(name);
                JSONArray files = rows(section.getJSONArray("Files"), arg(p, "SubjectID"));
                for (int i = 0; section.has("TypeID") && i < files.length(); i++)
                    files.getJSONObject(i).put("ContentTypeID", section.getString("TypeID"))
                            .put("ContentTypeName", section.getString("TypeName"));
                return ok("Content list", new JSONObject().put("HasPermission", paid)
                        .put(name.equals("get_class_handouts") ? "ClassHandouts" : "ContentTypeNameList", files));
            case "get_video_lectures":
                return ok("Video lectures", new JSONObject().put("HasPermission", paid)
                        .put("VideoLecturesList", rows(seed.getJSONArray("videos"), arg(p, "SubjectID"))));
            case "get_online_classes":
                return numericResult(0, "Online classes").put("data", new JSONObject().put("HasPermission", paid)
                        .put("OnlineClasses", rows(seed.getJSONArray("onlineClasses"), "")));
            case "get_test_types":
                JSONObject types = seed.getJSONObject("testTypes"), typeList = new JSONObject();
                for (String id : keys(types)) typeList.put(id, withCreator(new JSONObject(types.getJSONObject(id).toString())));
                return ok("Test types", new JSONObject().put("TestTypeList", typeList));
            case "get_sections_list":
                return ok("Section list", new JSONObject().put("SectionList", seed.getJSONObject("sections")));
            case "get_test_list":
                return testList(user, paid, arg(p, "TestTypeID"), arg(p, "SubjectID"), arg(p, "SectionID"));
            case "get_test_list_icon": return testList(user, paid, arg(p, "TestTypeID"), "", "");
        }
        // The rest work on this student's attempt at one test.
        JSONObject test = seed.getJSONObject("tests").optJSONObject(arg(p, "TestID"));
        if (test == null) return result(false, "Invalid test");
        Attempt a = attempt(user, arg(p, "TestID"));
        boolean active = a != null && !a.complete;
        switch (name) {
            case "get_is_test_active": return ok("Test status", new JSONObject().put("IsTestActive", active));
            case "activate_student_test": // taken, not complete, clock at the test type's full time
                if (a != null) return a.complete ? result(false, "Test already submitted") : result(true, "Test already active");
                if (test.getString("IsFree").equals("0") && !paid) return result(false, "This test needs a paid plan");
                a = new Attempt();
                a.user = user;
                a.testId = arg(p, "TestID");
                a.id = String.valueOf(attempts.size() + 1);
                a.remaining = 60L * type(test).getInt("PerSectionTime") * type(test).getInt("TotalSections");
                for (JSONObject q : questions(test)) a.states.put(q.getString("QuestionID"), new QuestionState());
                attempts.add(a);
                return result(true, "Test activated");
            case "submit_test":
                if (a == null) return result(false, "Test is not active");
                a.complete = true;
                return result(true, "Test submitted successfully");
            case "test": case "update_question_status":
                if (!active) return result(false, "Test is not active");
                return name.equals("test") ? startTest(test, a) : updateStatus(test, a, p);
        }
        if (a == null || !a.complete) return result(false, "Test is not submitted yet");
        return name.equals("student_test_result") ? testResult(a) : testDetails(test, a);
    }

    private JSONObject login(String name, String password) throws JSONException {
        JSONObject account = account(name);
        if (account == null || !account.getString("Password").equals(password))
            return result(false, "Invalid user name or password");
        String token = String.format("%032x", new BigInteger(128, random));
        tokens.put(token, account.getString("UserName"));
        return ok("Login successful", new JSONObject().put("UniqueToken", token));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        for (String key : new String[]{"FirstName", "LastName", "Email", "ContactNumber", "Password"})
            if (arg(p, key).isEmpty()) return result(false, key + " is required");
        String email = arg(p, "Email"), number = arg(p, "ContactNumber"), course = arg(p, "CourseId");
        JSONObject courses = seed.getJSONObject("courses");
        if (!courses.has(course)) return result(false, "Please select a course");
        if (!verifiedNumbers.contains(number)) return result(false, "Contact number is not verified");
        if (account(email) != null) return result(false, "Email already registered");
        accounts.add(new JSONObject().put("UserName", email).put("Email", email).put("Password", arg(p, "Password"))
                .put("FirstName", arg(p, "FirstName")).put("LastName", arg(p, "LastName")).put("ContactNumber", number)
                .put("Dob", "").put("AdmissionDate", LocalDate.now().toString()).put("CourseID", course)
                .put("ActiveCourse", courses.getString(course)).put("IsFeeDue", "0"));
        verifiedNumbers.remove(number);
        return result(true, "Registration successful, please log in");
    }

    private void issueOtp(String kind, String key) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(kind + key, otp);
        lastOtps.put(key.toLowerCase(Locale.ROOT), otp);
        System.out.println("[portal] OTP for " + key + ": " + otp);
    }

    private boolean otpMatches(String key, String otp) {
        return !otp.isEmpty() && otp.equals(otps.get(key));
    }

    /** The account with this user name or email (any case), or null. */
    private JSONObject account(String nameOrEmail) {
        for (JSONObject account : accounts)
            if (account.optString("UserName").equalsIgnoreCase(nameOrEmail) || account.optString("Email").equalsIgnoreCase(nameOrEmail))
                return account;
        return null;
    }

    /** Copies of the seed rows of one subject (all for "" or "0"), with SubjectName and creator fields. */
    private JSONArray rows(JSONArray seedRows, String subjectId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject row : list(seedRows)) {
            String subject = row.getString("SubjectID");
            if (subjectId.isEmpty() || subjectId.equals("0") || subjectId.equals(subject))
                rows.put(withCreator(new JSONObject(row.toString()))
                        .put("SubjectName", seed.getJSONObject("subjects").optString(subject, "All subjects")));
        }
        return rows;
    }

    private JSONObject withCreator(JSONObject row) throws JSONException {
        for (String key : keys(seed.getJSONObject("creator"))) if (!row.has(key)) row.put(key, creator(key));
        return row;
    }

    private String creator(String key) throws JSONException {
        return seed.getJSONObject("creator").getString(key);
    }

    private JSONObject testList(String user, boolean paid, String typeId, String subjectId, String sectionId) throws JSONException {
        JSONObject list = new JSONObject();
        for (String id : keys(seed.getJSONObject("tests"))) {
            JSONObject test = test(id);
            if (!test.getString("TestTypeID").equals(typeId)
                    || !subjectId.isEmpty() && !subjectId.equals(test.optString("SubjectID"))
                    || !sectionId.isEmpty() && !sectionId.equals(test.optString("SectionID"))) continue;
            Attempt a = attempt(user, id);
            String count = String.valueOf(questions(test).size());
            list.put(id, withCreator(new JSONObject().put("TestType", typeId).put("TestName", test.getString("TestName"))
                    .put("HasTimeLimit", type(test).getString("HasTimeLimit"))
                    .put("IsTestTaken", a == null ? "0" : "1").put("IsComplete", a != null && a.complete ? "1" : "0")
                    .put("FromDate", test.getString("FromDate")).put("ToDate", test.getString("ToDate"))
                    .put("IsTestActivated", a == null ? "0" : "1").put("IsFree", test.getString("IsFree"))
                    .put("StudentTestID", a == null ? "0" : a.id)
                    .put("TotalRequiredQuestions", count).put("TotalAddedQuestions", count)));
        }
        return ok("Test list", new JSONObject().put("TestList", list).put("HasPermission", paid));
    }

    private JSONObject startTest(JSONObject test, Attempt a) throws JSONException {
        JSONObject chosen = new JSONObject();
        JSONArray rows = new JSONArray();
        for (JSONObject q : questions(test)) {
            QuestionState s = a.states.get(q.getString("QuestionID"));
            if (!s.answerId.isEmpty()) chosen.put(s.answerId, q.getString("QuestionID"));
            JSONObject row = questionRow(q, s).put("Answer", s.text);
            if (isMcq(q)) row.put("Answers", q.getJSONObject("Answers"));
            rows.put(row);
        }
        return ok("Test", new JSONObject().put("StudentAnswers", chosen)
                .put("DurationRemaining", new JSONObject().put("DurationRemaining", String.valueOf(a.remaining)))
                .put("TestQuestions", rows));
    }

    /** Save -> answered, Review -> marked, Reset -> notAnswered (as the app shows them); Skip keeps a saved answer. */
    private JSONObject updateStatus(JSONObject test, Attempt a, Map<String, String> p) throws JSONException {
        JSONObject q = null;
        for (JSONObject each : questions(test)) if (each.getString("QuestionID").equals(arg(p, "QuestionID"))) q = each;
        if (q == null) return result(false, "Invalid question");
        QuestionState s = a.states.get(q.getString("QuestionID"));
        boolean mcq = isMcq(q);
        String kind = arg(p, "StatusType"), answerId = mcq ? arg(p, "AnswerIDs") : "", text = mcq ? "" : arg(p, "Answer"), message;
        if (!answerId.isEmpty() && !q.getJSONObject("Answers").has(answerId)) return result(false, "Invalid answer");
        switch (kind) {
            case "Save": case "Review":
                if (kind.equals("Save") && mcq && answerId.isEmpty()) return result(false, "Please select an answer");
                s.answerId = answerId;
                s.text = text;
                s.status = kind.equals("Save") ? "answered" : "marked";
                message = kind.equals("Save") ? "Answer saved" : "Marked for review";
                break;
            case "Reset":
                s.answerId = s.text = "";
                s.status = "notAnswered";
                message = "Answer cleared";
                break;
            case "Skip":
                if (!s.status.equals("answered") && !s.status.equals("marked")) s.status = "notAnswered";
                message = "Question skipped";
                break;
            default:
                return result(false, "Invalid status type");
        }
        String time = arg(p, "TimeTakenInCurrentQuestion");
        long seconds = time.matches("\\d{1,9}") ? Long.parseLong(time) : 0;
        s.timeSpent += seconds;
        a.remaining = Math.max(0, a.remaining - seconds);
        return result(true, message);
    }

    private JSONObject testResult(Attempt a) throws JSONException {
        int[] total = new int[6];
        JSONObject groups = new JSONObject();
        for (Map.Entry<String, int[]> e : score(a).entrySet()) {
            int[] g = e.getValue();
            for (int i = 0; i < 6; i++) total[i] += g[i];
            groups.put(e.getKey(), new JSONObject().put("TotalQuestions", str(g[0])).put("TotalAnswered", str(g[1]))
                    .put("TotalCorrect", str(g[2])).put("TotalInCorrect", str(g[3])).put("TotalMarks", str(g[4]))
                    .put("TotalNegativeMarks", str(g[5])).put("TestSectionPercentile", percentile(a, e.getKey(), g[4] - g[5])));
        }
        return ok("Test result", new JSONObject().put("TotalAttempted", str(total[1])).put("TotalCorrectAnswers", str(total[2]))
                .put("TotalMarks", str(total[4])).put("TotalNegativeMarks", str(total[5])).put("StudentTestResults", groups));
    }

    private JSONObject testDetails(JSONObject test, Attempt a) throws JSONException {
        JSONObject chosen = new JSONObject();
        JSONArray rows = new JSONArray();
        for (JSONObject q : questions(test)) {
            QuestionState s = a.states.get(q.getString("QuestionID"));
            String correct = q.getString("Correct");
            JSONObject row = questionRow(q, s).put("ReportComment", "").put("TimeSpent", String.valueOf(s.timeSpent))
                    .put("Solution", q.getString("Solution")).put("VideoSolutionURL", q.optString("VideoSolutionURL", ""))
                    .put("Answer", correct).put("StudentAnswer", s.text);
            if (isMcq(q)) {
                if (!s.answerId.isEmpty()) chosen.put(s.answerId, q.getString("QuestionID"));
                JSONObject options = q.getJSONObject("Answers"), answers = new JSONObject();
                for (String id : keys(options))
                    answers.put(id, new JSONObject().put("Answer", options.getString(id)).put("IsCorrect", id.equals(correct) ? "1" : "0"));
                row.put("Answer", options.getString(correct)).put("StudentAnswer", options.optString(s.answerId, "")).put("Answers", answers);
            }
            rows.put(row);
        }
        return ok("Test details", new JSONObject().put("StudentAnswers", chosen).put("TestQuestions", rows));
    }

    /**
     * Per result group (the question's section, else the test's section or subject): {questions,
     * answered, correct, incorrect, marks earned, negative marks}, with the test type's marking.
     */
    private Map<String, int[]> score(Attempt a) throws JSONException {
        JSONObject test = test(a.testId), type = type(test);
        Map<String, int[]> groups = new LinkedHashMap<>();
        for (JSONObject q : questions(test)) {
            QuestionState s = a.states.get(q.getString("QuestionID"));
            boolean mcq = isMcq(q), answered = !(mcq ? s.answerId : s.text).isEmpty();
            boolean correct = mcq ? s.answerId.equals(q.getString("Correct")) : s.text.trim().equalsIgnoreCase(q.getString("Correct").trim());
            String kind = mcq ? "MCQ" : "Tita";
            int[] g = groups.computeIfAbsent(q.optString("SectionID", test.optString("SectionID", test.optString("SubjectID", "0"))), k -> new int[6]);
            g[0]++;
            if (answered) g[1]++;
            if (answered && correct) {
                g[2]++;
                g[4] += type.getInt("PositiveMarking" + kind);
            } else if (answered) {
                g[3]++;
                g[5] += type.getInt("NegativeMarking" + kind);
            }
        }
        return groups;
    }

    /** Share of submitted attempts at this test whose net marks in the group are not above this one's. */
    private String percentile(Attempt a, String group, int net) throws JSONException {
        int peers = 0, notAbove = 0;
        for (Attempt other : attempts) {
            if (!other.complete || !other.testId.equals(a.testId)) continue;
            int[] g = score(other).get(group);
            peers++;
            if (g[4] - g[5] <= net) notAbove++;
        }
        return String.format(Locale.ROOT, "%.2f", 100.0 * notAbove / peers);
    }

    private static JSONObject questionRow(JSONObject q, QuestionState s) throws JSONException {
        return new JSONObject().put("id", q.getString("id"))
                .put("Comprehension", q.has("Comprehension") ? q.get("Comprehension") : JSONObject.NULL)
                .put("QuestionID", q.getString("QuestionID")).put("Question", q.getString("Question"))
                .put("QuestionType", isMcq(q) ? "MCQ" : "TITA").put("QuestionStatus", s.status)
                .put("InstructionBeforeQuestion", q.optString("InstructionBeforeQuestion", ""));
    }

    private Attempt attempt(String user, String testId) {
        for (Attempt a : attempts) if (a.user.equals(user) && a.testId.equals(testId)) return a;
        return null;
    }

    private JSONObject test(String id) throws JSONException {
        return seed.getJSONObject("tests").getJSONObject(id);
    }

    private JSONObject type(JSONObject test) throws JSONException {
        return seed.getJSONObject("testTypes").getJSONObject(test.getString("TestTypeID"));
    }

    private static List<JSONObject> questions(JSONObject test) throws JSONException {
        return list(test.getJSONArray("Questions"));
    }

    /** MCQ questions are the ones with options ("Answers"); the rest are typed-answer (TITA) ones. */
    private static boolean isMcq(JSONObject q) {
        return q.has("Answers");
    }

    private static String arg(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static String str(int n) {
        return String.valueOf(n);
    }

    private static JSONObject result(boolean success, String message) throws JSONException {
        return new JSONObject().put("error", success ? "0" : "1").put("error_code", success ? "0" : "1").put("message", message);
    }

    private static JSONObject ok(String message, JSONObject data) throws JSONException {
        return result(true, message).put("data", data);
    }

    private static JSONObject numericResult(int code, String message) throws JSONException {
        return new JSONObject().put("error", code).put("error_code", code).put("message", message);
    }

    /** Gives each object of the array an int "id", counting from first; returns the next id. */
    private static int number(JSONArray array, int first) throws JSONException {
        for (JSONObject row : list(array)) row.put("id", first++);
        return first;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        if (object != null) for (Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }
}
