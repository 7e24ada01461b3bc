/*
 * Response tree made of a success flag and a DataBean. The DataBean holds a parenttype code, one
 * baby, one scholl, one classes entry, a list of classes, and lists of teachers and students.
 * Every nested type is static, so each can be used on its own, and all of them offer getters only.
 * Nothing here checks that classes appears in classesLists, or that any list is non-null.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class JxConnectBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested payload whose object and list fields each default to null, so check every one
     * before use.
     */
    public static class DataBean {
        private int parenttype;
        private BabyBean baby;
        private SchollBean scholl;
        private ClassesBean classes;
        /**
         * classes holds a single ClassesBean and classesLists holds several of the same type; the
         * two fields are independent.
         */
        private List<ClassesBean> classesLists;
        private List<TeachersBean> teachers;
        private List<StudentsBean> students;

        public int getParenttype() {
            return parenttype;
        }

        public BabyBean getBaby() {
            return baby;
        }

        public SchollBean getScholl() {
            return scholl;
        }

        public ClassesBean getClasses() {
            return classes;
        }

        public List<ClassesBean> getClassesLists() {
            return classesLists;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        /**
         * BabyBean and StudentsBean have the same id, name and headurl shape but are separate
         * types, so code handling both must treat them apart.
         */
        public static class BabyBean {
            private int id;
            private String name;
            private String headurl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHeadurl() {
                return headurl;
            }
        }

        /**
         * Carries only a content string, which defaults to null.
         */
        public static class SchollBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class ClassesBean {
            private int id;
            private String title;
            private String headurl;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getHeadurl() {
                return headurl;
            }
        }

        /**
         * Has no id field, and teacherstyle and teachertype are both strings, so any check against
         * them is a string comparison.
         */
        public static class TeachersBean {
            private String nickname;
            private String avatar;
            private String phone;
            private String teacherstyle;
            private String teachertype;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPhone() {
                return phone;
            }

            public String getTeacherstyle() {
                return teacherstyle;
            }

            public String getTeachertype() {
                return teachertype;
            }
        }

        public static class StudentsBean {
            private int id;
            private String name;
            private String headurl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHeadurl() {
                return headurl;
            }
        }
    }
}
