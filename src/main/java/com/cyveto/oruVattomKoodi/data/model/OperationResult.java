package com.cyveto.oruVattomKoodi.data.model;

public class OperationResult {


        private int id = 0;
        private String userId;
        private Boolean shuffleOn, repeatOn;

        /**
         * Defaults to user "0" with shuffle and repeat off.
         */
        public OperationResult() {
            this.userId = "0";
            this.repeatOn = false;
            this.shuffleOn = false;
        }

        /**
         * The flags are boxed, so passing null makes isShuffleOn or isRepeatOn return null, and
         * unboxing that in a condition throws NullPointerException.
         */
        public OperationResult(String userId, Boolean shuffleOn, Boolean repeatOn) {
            this.userId = userId;
            this.shuffleOn = shuffleOn;
            this.repeatOn = repeatOn;
        }

        public int getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public Boolean isShuffleOn() {
            return shuffleOn;
        }

        public Boolean isRepeatOn() {
            return repeatOn;
        }

    }
