/*
 * Holds a lesson group title and a list of OtherLessonItemBean entries. Each entry carries book
 * details, an image, an int icon id and an int type. All state is set by callers through setters
 * and read back unchanged.
 */
package com.pridero.zcw.domain;

import android.graphics.Bitmap;

import java.util.List;

public class OtherLessonBean {



	private String lesTitle;



    /**
     * Null until setOtherLesItemList is called; the setter stores the caller's list itself, and
     * the getter returns that same list.
     */
    private List<OtherLessonItemBean> otherLesItemList;

	public String getLesTitle() {
		return lesTitle;
	}

	public void setLesTitle(String lesTitle) {
		this.lesTitle = lesTitle;
	}

	public List<OtherLessonItemBean> getOtherLesItemList() {
		return otherLesItemList;
	}

	public void setOtherLesItemList(List<OtherLessonItemBean> otherLesItemList) {
		this.otherLesItemList = otherLesItemList;
	}

	//课程
	public class OtherLessonItemBean{




        /**
         * Reached only through getBitmap and setBitmap; while the item is reachable, the Bitmap it
         * holds stays reachable and is not collected.
         */
        private Bitmap drawableId;
        private int iconId;

		private String lesItemTitle;

		private String bookID;
		private String bookName;
		private String bookIntroduce;

		public String getBookName() {
			return bookName;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}

		public String getBookIntroduce() {
			return bookIntroduce;
		}

		public void setBookIntroduce(String bookIntroduce) {
			this.bookIntroduce = bookIntroduce;
		}

		public String getBookID() {
			return bookID;
		}

		public void setBookID(String bookID) {
			this.bookID = bookID;
		}

		public Bitmap getBitmap() {
			return drawableId;
		}

		public void setBitmap(Bitmap drawableId) {
			this.drawableId = drawableId;
		}

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

		public String getLesItemTitle() {
			return lesItemTitle;
		}

		public void setLesItemTitle(String lesItemTitle) {
			this.lesItemTitle = lesItemTitle;
		}


        /**
         * Starts at 0; the class attaches no meaning to any value and checks none.
         */
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

}
