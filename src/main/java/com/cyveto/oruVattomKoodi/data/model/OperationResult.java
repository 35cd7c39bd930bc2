package com.cyveto.oruVattomKoodi.data.model;

public class OperationResult {


        private int code = 0;
        private String message;
        private Boolean success, retryable;

        /**
         * Defaults to a failed, non-retryable result whose message is the string "0".
         */
        public OperationResult() {
            this.message = "0";
            this.retryable = false;
            this.success = false;
        }

        /**
         * The flags are boxed, so passing null makes isSuccess or isRetryable return null, and
         * unboxing that in a condition throws NullPointerException.
         */
        public OperationResult(String message, Boolean success, Boolean retryable) {
            this.message = message;
            this.success = success;
            this.retryable = retryable;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Boolean isSuccess() {
            return success;
        }

        public Boolean isRetryable() {
            return retryable;
        }

    }
