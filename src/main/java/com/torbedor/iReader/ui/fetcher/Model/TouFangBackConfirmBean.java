/*
 * Models a response with a status code, a message and a body, plus the body's nested data: a
 * reading task with items and gifts, a recommended book list, chapter previews, a time value and a
 * new-user flag. The classes only hold public fields and copy them through a Parcel; nothing here
 * parses or checks them. Each writeToParcel has a protected parcel constructor that reads the same
 * values in the same order. Nested objects go through writeParcelable and readParcelable with
 * their class loader, and lists go through writeTypedList and createTypedArrayList with the
 * element's CREATOR.
 */
package com.torbedor.iReader.ui.fetcher.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TouFangBackConfirmBean implements Parcelable {

	public int code;
	public String msg;
	public BodyBean body;

	@Override
	public String toString() {
		return "TouFangBackConfirmBean{" +
				"body=" + body +
				", code=" + code +
				", msg='" + msg + '\'' +
				'}';
	}

	/**
	 * Reads code, msg then body, the same order writeToParcel writes them. Any field added must go at
	 * the same position on both sides.
	 */
	protected TouFangBackConfirmBean(Parcel in) {
		code = in.readInt();
		msg = in.readString();
		body = in.readParcelable(BodyBean.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(msg);
		// writeParcelable stores the class name before the content, and a null body is written as
		// a null marker that readParcelable returns as null.
		dest.writeParcelable(body, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public TouFangBackConfirmBean() {

	}

	/**
	 * Android locates this public static CREATOR by name when unparcelling; newArray only
	 * allocates an array of nulls.
	 */
	public static final Creator<TouFangBackConfirmBean> CREATOR = new Creator<TouFangBackConfirmBean>() {
		@Override
		public TouFangBackConfirmBean createFromParcel(Parcel in) {
			return new TouFangBackConfirmBean(in);
		}

		@Override
		public TouFangBackConfirmBean[] newArray(int size) {
			return new TouFangBackConfirmBean[size];
		}
	};

	/**
	 * Holds the five body values; the write method and parcel constructor below handle them in the
	 * order read_task, recommend_book, chapter_list, time, is_new_user.
	 */
	public static class BodyBean implements Parcelable {
		public ReadTaskBean read_task;
		public RecommendBookBean recommend_book;
		public List<ChapterPreviewBean> chapter_list;
		public int time;
		public Boolean is_new_user;

		@Override
		public String toString() {
			// Only this class and RecommendBookItemBean define toString here, so read_task,
			// recommend_book and the chapter_list entries print as class name and hash.
			return "BodyBean{" +
					"read_task=" + read_task +
					", recommend_book=" + recommend_book +
					", chapter_list=" + chapter_list +
					", time=" + time +
					", is_new_user=" + is_new_user +
					'}';
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(this.read_task, flags);
			dest.writeParcelable(this.recommend_book, flags);
			// writeTypedList writes a count and then each element; a null list is written as -1
			// and comes back as null, and an empty list comes back as an empty list.
			dest.writeTypedList(this.chapter_list);
			dest.writeInt(this.time);
			// writeValue writes a type tag first, so a null is_new_user survives as null instead
			// of becoming false; readValue returns Object, hence the cast when reading.
			dest.writeValue(this.is_new_user);
		}

		public BodyBean() {

		}

		protected BodyBean(Parcel in) {
			this.read_task = in.readParcelable(ReadTaskBean.class.getClassLoader());
			this.recommend_book = in.readParcelable(RecommendBookBean.class.getClassLoader());
			// Elements are rebuilt with ChapterPreviewBean.CREATOR, which must match the type
			// writeTypedList was given.
			this.chapter_list = in.createTypedArrayList(ChapterPreviewBean.CREATOR);
			this.time = in.readInt();
			this.is_new_user = (Boolean) in.readValue(Boolean.class.getClassLoader());
		}


		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
			@Override
			public BodyBean createFromParcel(Parcel in) {
				return new BodyBean(in);
			}

			@Override
			public BodyBean[] newArray(int size) {
				return new BodyBean[size];
			}
		};

		public static class ChapterPreviewBean implements Parcelable {
			public String id;
			public int type;
			public long end_time;
			public int target_chapter;
			public int trigger_chapter_end;
			public String target_chapter_title;
			public int trigger_chapter;
			public String recommend_content;
			public int frequency_exit;

			public ChapterPreviewBean() {

			}

			/**
			 * Writes nine values in a fixed order that the constructor below mirrors. end_time is
			 * a long and must be read with readLong, since readInt would take 4 of its 8 bytes and
			 * misalign every value after it.
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.id);
				dest.writeInt(this.type);
				dest.writeLong(this.end_time);
				dest.writeInt(this.target_chapter);
				dest.writeInt(this.trigger_chapter_end);
				dest.writeString(this.target_chapter_title);
				dest.writeInt(this.trigger_chapter);
				dest.writeString(this.recommend_content);
				dest.writeInt(this.frequency_exit);
			}

			protected ChapterPreviewBean(Parcel in) {
				this.id = in.readString();
				this.type = in.readInt();
				this.end_time = in.readLong();
				this.target_chapter = in.readInt();
				this.trigger_chapter_end = in.readInt();
				this.target_chapter_title = in.readString();
				this.trigger_chapter = in.readInt();
				this.recommend_content = in.readString();
				this.frequency_exit = in.readInt();
			}

			public static final Creator<ChapterPreviewBean> CREATOR = new Creator<ChapterPreviewBean>() {
				@Override
				public ChapterPreviewBean createFromParcel(Parcel in) {
					return new ChapterPreviewBean(in);
				}

				@Override
				public ChapterPreviewBean[] newArray(int size) {
					return new ChapterPreviewBean[size];
				}
			};

			@Override
			public int describeContents() {
				return 0;
			}
		}

		public static class RecommendBookBean implements Parcelable {
			public String id;
			public long end_time;
			public List<RecommendBookItemBean> books;
			public int frequency_exit;

			public RecommendBookBean() {

			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.id);
				dest.writeLong(this.end_time);
				// The books list is written as a count plus each RecommendBookItemBean, and the
				// constructor reads it back with that class's CREATOR.
				dest.writeTypedList(this.books);
				dest.writeInt(this.frequency_exit);
			}

			protected RecommendBookBean(Parcel in) {
				this.id = in.readString();
				this.end_time = in.readLong();
				this.books = in.createTypedArrayList(RecommendBookItemBean.CREATOR);
				this.frequency_exit = in.readInt();
			}

			public static final Creator<RecommendBookBean> CREATOR = new Creator<RecommendBookBean>() {
				@Override
				public RecommendBookBean createFromParcel(Parcel in) {
					return new RecommendBookBean(in);
				}

				@Override
				public RecommendBookBean[] newArray(int size) {
					return new RecommendBookBean[size];
				}
			};

			@Override
			public int describeContents() {
				return 0;
			}

			public static class RecommendBookItemBean implements Parcelable {
				/**
				 * An int, unlike the String ids of the other classes here, so it is written with
				 * writeInt and read with readInt.
				 */
				public int id;
				public String name;
				public String pic;
				public String author;
				public String desc;
				public String word_count;
				public String category_new;
				public String url;

				public RecommendBookItemBean() {

				}

				@Override
				public String toString() {
					return "RecommendBookItemBean{" +
							"id=" + id +
							", name='" + name + '\'' +
							", pic='" + pic + '\'' +
							", author='" + author + '\'' +
							", desc='" + desc + '\'' +
							", word_count='" + word_count + '\'' +
							", category_new='" + category_new + '\'' +
							", url='" + url + '\'' +
							'}';
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					// Eight values, read back in the same order by the constructor below.
					dest.writeInt(this.id);
					dest.writeString(this.name);
					dest.writeString(this.pic);
					dest.writeString(this.author);
					dest.writeString(this.desc);
					dest.writeString(this.word_count);
					dest.writeString(this.category_new);
					dest.writeString(this.url);
				}

				protected RecommendBookItemBean(Parcel in) {
					this.id = in.readInt();
					this.name = in.readString();
					this.pic = in.readString();
					this.author = in.readString();
					this.desc = in.readString();
					this.word_count = in.readString();
					this.category_new = in.readString();
					this.url = in.readString();
				}

				public static final Creator<RecommendBookItemBean> CREATOR = new Creator<RecommendBookItemBean>() {
					@Override
					public RecommendBookItemBean createFromParcel(Parcel in) {
						return new RecommendBookItemBean(in);
					}

					@Override
					public RecommendBookItemBean[] newArray(int size) {
						return new RecommendBookItemBean[size];
					}
				};

				@Override
				public int describeContents() {
					return 0;
				}
			}
		}

		/**
		 * Same shape as RecommendBookBean: an id, an end time, a list and an int, parcelled in
		 * that order.
		 */
		public static class ReadTaskBean implements Parcelable {
			public String id;
			public long end_time;
			public List<ReadTaskItemBean> read_list;
			public int frequency_exit;

			public ReadTaskBean() {

			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.id);
				dest.writeLong(this.end_time);
				// Same count-then-elements layout as the other lists here; it is read back with
				// ReadTaskItemBean.CREATOR between end_time and frequency_exit.
				dest.writeTypedList(this.read_list);
				dest.writeInt(this.frequency_exit);
			}

			protected ReadTaskBean(Parcel in) {
				this.id = in.readString();
				this.end_time = in.readLong();
				this.read_list = in.createTypedArrayList(ReadTaskItemBean.CREATOR);
				this.frequency_exit = in.readInt();
			}

			public static final Creator<ReadTaskBean> CREATOR = new Creator<ReadTaskBean>() {
				@Override
				public ReadTaskBean createFromParcel(Parcel in) {
					return new ReadTaskBean(in);
				}

				@Override
				public ReadTaskBean[] newArray(int size) {
					return new ReadTaskBean[size];
				}
			};

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Its parcel layout is three strings, two ints, then the nested Gift.
			 */
			public static class ReadTaskItemBean implements Parcelable {
				public String id;
				public String id_sign;
				public String name;
				public int quota;
				public int current;
				public Gift gift;

				public ReadTaskItemBean() {

				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(this.id);
					dest.writeString(this.id_sign);
					dest.writeString(this.name);
					dest.writeInt(this.quota);
					dest.writeInt(this.current);
					// Written last, so the constructor reads gift after current; a null gift stays
					// null.
					dest.writeParcelable(this.gift, flags);
				}

				protected ReadTaskItemBean(Parcel in) {
					this.id = in.readString();
					this.id_sign = in.readString();
					this.name = in.readString();
					this.quota = in.readInt();
					this.current = in.readInt();
					this.gift = in.readParcelable(Gift.class.getClassLoader());
				}

				public static final Creator<ReadTaskItemBean> CREATOR = new Creator<ReadTaskItemBean>() {
					@Override
					public ReadTaskItemBean createFromParcel(Parcel in) {
						return new ReadTaskItemBean(in);
					}

					@Override
					public ReadTaskItemBean[] newArray(int size) {
						return new ReadTaskItemBean[size];
					}
				};

				@Override
				public int describeContents() {
					return 0;
				}

				/**
				 * Innermost Parcelable: one string followed by three ints, written and read in the
				 * order name, type_id, vip_day, amount.
				 */
				public static class Gift implements Parcelable {
					public String name;
					public int type_id;
					public int vip_day;
					public int amount;

					public Gift() {

					}

					@Override
					public void writeToParcel(Parcel dest, int flags) {
						dest.writeString(this.name);
						dest.writeInt(this.type_id);
						dest.writeInt(this.vip_day);
						dest.writeInt(this.amount);
					}

					protected Gift(Parcel in) {
						this.name = in.readString();
						this.type_id = in.readInt();
						this.vip_day = in.readInt();
						this.amount = in.readInt();
					}

					public static final Creator<Gift> CREATOR = new Creator<Gift>() {
						@Override
						public Gift createFromParcel(Parcel in) {
							return new Gift(in);
						}

						@Override
						public Gift[] newArray(int size) {
							return new Gift[size];
						}
					};

					@Override
					public int describeContents() {
						return 0;
					}
				}
			}
		}
	}

}
