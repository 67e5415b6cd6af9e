/*
 * Holds a process-wide list of TopicTest entries, each pairing a subject id with a subject list
 * name, reachable through getInstance so screens share one list without passing it along.
 */
package com.jallavan.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicTestListModel implements Serializable {
    /**
     * Static, so it is not part of the serialized form; a deserialized copy is a separate object
     * from this shared one.
     */
    private static TopicTestListModel topicTestListModel;

    public TopicTestListModel() {
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards; the
     * public constructor still allows separate instances.
     */
    public static TopicTestListModel getInstance(){
        if (topicTestListModel==null){
            synchronized (TopicTestListModel.class){
                topicTestListModel = new TopicTestListModel();

            }
        }
        return topicTestListModel;
    }

    private ArrayList<TopicTest> topicTestArrayList;

    public ArrayList<TopicTest> getTopicTestArrayList() {
        return topicTestArrayList;
    }

    public void setTopicTestArrayList(ArrayList<TopicTest> topicTestArrayList) {
        this.topicTestArrayList = topicTestArrayList;
    }

    public static class TopicTest{
        private String subjectId;
        private String subjectListName;

        public TopicTest() {
        }



        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectListName() {
            return subjectListName;
        }

        public void setSubjectListName(String subjectListName) {
            this.subjectListName = subjectListName;
        }


    }
}
