/*
 * Groups a lesson sequence string with a list of NewConceptSelfLearnItemItemBean entries, both
 * classes being Serializable holders whose accessors only read and write fields. No value is
 * derived or checked here, and the outer and inner objects are linked only through the list the
 * caller supplies.
 */
package com.pridero.zcw.domain;

import java.io.Serializable;
import java.util.List;

public class NewConceptSelfLearnItemBean  implements Serializable{
	private String lessonSequence;


    /**
     * Null until setLessonList runs; the same list reference goes in and comes out, so edits
     * through the getter change the bean's own list.
     */
    private List<NewConceptSelfLearnItemItemBean> lessonList;

	public String getLessonSequence() {
		return lessonSequence;
	}

	public void setLessonSequence(String lessonSequence) {
		this.lessonSequence = lessonSequence;
	}

	public List<NewConceptSelfLearnItemItemBean> getLessonList() {
		return lessonList;
	}

	public void setLessonList(List<NewConceptSelfLearnItemItemBean> lessonList) {
		this.lessonList = lessonList;
	}



	//课程
	public class NewConceptSelfLearnItemItemBean implements Serializable{
		private String lessonTitle;
		private String lessonTitleCn;

		/**
		 * Kept apart from the outer lessonSequence; nothing here keeps the two equal.
		 */
		private String lessonSequence;

        public String getLessonSequence() {
            return lessonSequence;
        }

        public void setLessonSequence(String lessonSequence) {
            this.lessonSequence = lessonSequence;
        }

		private String lessonId;
		/**
		 * Starts at 0.0f, and the setter takes any float, including negative values or NaN, since
		 * no range is enforced.
		 */
		private float percentFinish;

        public String getLessonTitle() {
			return lessonTitle;
		}

		public void setLessonTitle(String lessonTitle) {
			this.lessonTitle = lessonTitle;
		}

		public String getLessonTitleCn() {
			return lessonTitleCn;
		}

		public void setLessonTitleCn(String lessonTitleCn) {
			this.lessonTitleCn = lessonTitleCn;
		}

		public String getLessonId() {
			return lessonId;
		}

		public void setLessonId(String lessonId) {
			this.lessonId = lessonId;
		}

		public float getPercentFinish() {
			return percentFinish;
		}

		public void setPercentFinish(float percentFinish) {
			this.percentFinish = percentFinish;
		}


		/**
		 * Both start at 0 until set; no value is treated specially.
		 */
		private int iconVip;
		private int iconDown;

		public int getIconVip() {
			return iconVip;
		}

		public void setIconVip(int iconVip) {
			this.iconVip = iconVip;
		}

		public int getIconDown() {
			return iconDown;
		}

		public void setIconDown(int iconDown) {
			this.iconDown = iconDown;
		}
	}


}
