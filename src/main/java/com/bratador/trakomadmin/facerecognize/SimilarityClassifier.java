/*
 * Declares the Recognition value type for face matching. It holds an admission number, a display
 * name and a distance, all fixed at construction, plus a mutable extra that ImageValidator reads
 * as the stored embedding.
 */
package com.bratador.trakomadmin.facerecognize;

import java.io.Serializable;

public interface SimilarityClassifier {

    /**
     * A result describing what was recognized.
     */
    class Recognition implements Serializable {
        /**
         * Admission number of the recognized student.
         */
        private final String admissionNo;

        /**
         * Display name for the recognition.
         */
        private final String person;

        /**
         * Distance of the recognition.
         */
        private final Float distance;

        /** Optional extra data, such as the face embeddings. */

        private Object extra;

        /**
         * extra starts null and must be set through setExtra before ImageValidator can rank this
         * entry.
         */
        public Recognition(
                final String admissionNo, final String person, final Float distance) {
            this.admissionNo = admissionNo;
            this.person = person;
            this.distance = distance;
            this.extra = null;
        }



        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public Object getExtra() {
            return this.extra;
        }

        public String getAdmissionNo() {
            return admissionNo;
        }

        public String getPerson() {
            return person;
        }

        public Float getDistance() {
            return distance;
        }


        /**
         * Joins the non-null parts and trims the trailing space. For example ("A1", "Name", 0.42f)
         * gives "[A1] Name (42.0%)", and all nulls give an empty string. Serializing a Recognition
         * also serializes extra, so that value must itself be serializable.
         */
        @Override
        public String toString() {
            String resultString = "";
            if (admissionNo != null) {
                resultString += "[" +  admissionNo+ "] ";
            }
            if(person != null)
                resultString += person + " " ;
            if (distance != null) {
                resultString += String.format("(%.1f%%) ", distance * 100.0f);
            }
            return resultString.trim();
        }
    }

}
