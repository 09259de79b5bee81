/*
 * Shows a feedback chat list and lets the user send a message, an optional email and an optional
 * picked image to a feedback HTTP endpoint. onCreate wires the views, restores an unsent draft
 * from the "cache" preferences, fills one shared FeedbackInfo with device and product fields, and
 * starts a thread that reads CHATDATA.txt and then posts CHAT_LOADED_MESSAGE to the main-thread
 * handler. Submitting queues the FeedbackInfo, posts it as JSON from a worker thread, and lets the
 * handler either prepend the sent text to the list or keep the draft. onStart binds
 * GetFeedBackService and registers a local receiver that prepends server replies. onStop writes
 * the list back to CHATDATA.txt and unregisters both.
 */
package com.camera.function.main.feedback;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.widget.CustomToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.goodcam.filter.aiface.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * more feedback activity
 * 
 *
 */
public class CameraFeedBackMoreActivity extends AppCompatActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	/**
	 * Static, so it outlives the activity; it is replaced only when the launch intent carries the
	 * expected action, and it is the key that FileStorage reads and writes the chat files under.
	 */
	public static String productName = "one hw camera";
	private TelephonyManager telephonyManager;
	// 上传的反馈内容实体类
	private List<FeedbackInfo> pendingFeedbacks;
	/**
	 * A single instance reused for every submission; the success branch of the handler clears its
	 * image fields so a later message does not resend the old picture.
	 */
	private FeedbackInfo feedbackInfo;
	EditText messageInput;
	private EditText emailInput;
	TextView imageNameView;
	private Button submitButton;
	private RelativeLayout addImageLayout;
	private ListView messageList;
	public int statusBarColor;
	public String productVersion, productVersionCode;
	private String imageName, email;
	String content;
	ProgressDialog progressDialog;
	// 提交反馈信息，服务器返回结果消息
	Handler handler;
	// 用来处理发送消息到服务器返回的消息
	private static final int SUCCESS_MESSAGE = 100;
	private static final int FAILED_MESSAGE = 200;
	private static final int CHAT_LOADED_MESSAGE = 300;
	String historyJson;
	List<ChatMessage> messages;
	private JSONArray chatHistory;
	private Bitmap pickedImage;
	MessageListAdapter messageAdapter;
	/**
	 * Static and reset to true in each onCreate; the pull-down loader sets it false after one
	 * merge of HISTORYDATA.txt, and later pulls only show the no-more-history toast.
	 */
	public static boolean canLoadHistory = true;
	ChatMessage pendingMessage;
	private SharedPreferences cachePrefs;
	/**
	 * Shared editor for the "cache" preferences: the draft text lives under "content_cache" and
	 * the newest known message timestamp under "time".
	 */
	SharedPreferences.Editor cacheEditor;

	// 连接反馈信息接口
	private final String feedbackUrl = System.getProperty("feedback.server", "http://203.0.113.10:8000") + "/web_feedback_wallpaper/feedback/insertdb_back.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity_main);
		Intent intent = getIntent();
		// With any other action the extras are ignored, so productName keeps whatever value an
		// earlier launch left in the static field.
		if ("feedback.intent.openactivity".equals(intent.getAction())) {
			productName = intent.getStringExtra("product_name");
			productVersion = intent.getStringExtra("product_version");
			productVersionCode = intent.getStringExtra("product_version_code");
			statusBarColor = intent.getIntExtra("status_bar_color", this
					.getResources().getColor(R.color.feedback_title_color));

		}

		backButton = (ImageButton) findViewById(R.id.back);
		messageInput = (EditText) findViewById(R.id.feedback_et_message);
		emailInput = (EditText) findViewById(R.id.feedback_et_address);
		imageNameView = (TextView) findViewById(R.id.feedback_tv_image_name);
		submitButton = (Button) findViewById(R.id.feedback_btn_submit);
		addImageLayout = (RelativeLayout) findViewById(R.id.feedback_rl_addimage);
		messageList = (ListView) findViewById(R.id.feedback_lv_message);
		previewImage = (ImageView) findViewById(R.id.image);
		backButton.setOnClickListener(this);
		addImageLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(getResources().getString(
				androidx.appcompat.R.style.TextAppearance_AppCompat));
		progressDialog.setCancelable(false);

		// The watcher is attached before the draft is restored below, so the setText call also
		// switches the submit button on or off to match the restored text.
		messageInput.addTextChangedListener(textWatcher);

		pendingFeedbacks = new ArrayList<FeedbackInfo>();
		feedbackInfo = new FeedbackInfo();
		messages = new ArrayList<ChatMessage>();
		cachePrefs = getSharedPreferences("cache", MODE_PRIVATE);
		cacheEditor = cachePrefs.edit();
		
		// The draft is written on a failed or offline submit and cleared on success, so only
		// unsent text comes back here.
		messageInput.setText(cachePrefs.getString("content_cache", ""));
		
		canLoadHistory = true;
		
		if (chatHistory == null) {
			chatHistory = new JSONArray();
		}
		
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 获取用户信息
		feedbackInfo.uid = FeedbackUtils.getUid();
		feedbackInfo.phoneModel = Build.MODEL;
		feedbackInfo.androidVersion = Build.VERSION.RELEASE;
		feedbackInfo.country = telephonyManager.getNetworkCountryIso();
		feedbackInfo.operator = telephonyManager.getNetworkOperatorName();
		feedbackInfo.productName = productName;
		feedbackInfo.productVersion = productVersion;
		feedbackInfo.productVersionCode = productVersionCode;

		feedbackInfo.productVersion = "2.1";
		feedbackInfo.productVersionCode = "12";

		// 处理上传反馈结果的handler
		if (handler == null) {
			// The no-argument Handler attaches to the looper of the thread running onCreate, the
			// main thread, so every branch below may touch views; the worker threads reach the UI
			// only through this handler.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case SUCCESS_MESSAGE:
						// 上传成功，取消对话框，显示toast
						progressDialog.cancel();

						try {
							CustomToast
									.makeText(
											CameraFeedBackMoreActivity.this,
											getResources()
													.getString(
															androidx.appcompat.R.style.TextAppearance_AppCompat_Body2))
									.show();
						} catch (Exception e) {
						}
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// Builds a local entry of type 0 (drawn with the client layout) for the
						// text just sent and inserts it at index 0, the same end where the
						// receiver inserts new server messages.
						pendingMessage = new ChatMessage();
						pendingMessage.time = formatter
								.format(new Date(System.currentTimeMillis()));
						pendingMessage.content = content;
						pendingMessage.type = 0;
						pendingMessage.read = true;
						messages.add(0, pendingMessage);

						cacheEditor.putString("content_cache", "");
						cacheEditor.apply();
						
						messageInput.setText("");
						imageNameView.setText("");
						// The bitmap reference and the encoded image are dropped so the next
						// submit starts without an attachment.
						pickedImage = null;
						feedbackInfo.image = null;
						feedbackInfo.imageName = null;
						
						messageAdapter.notifyDataSetChanged();
						break;
					case FAILED_MESSAGE:
						// 上传失败，取消对话框，显示toast
						progressDialog.cancel();
						try {
							CustomToast
									.makeText(
											CameraFeedBackMoreActivity.this,
											getResources()
													.getString(
															androidx.appcompat.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text))
									.show();
						} catch (Exception e) {
						}
						// Keeping the text lets the next onCreate restore it into the input field.
						cacheEditor.putString("content_cache", content);
						cacheEditor.apply();
						
						break;
					case CHAT_LOADED_MESSAGE:
						// historyJson was filled by the loader thread before it sent this message;
						// it is also overwritten by the pull-down loader, since both share the
						// field.
						if (historyJson != null && !historyJson.equals("")) {
							messages.addAll(FeedbackUtils.parseMessages(historyJson));
						}
						messageAdapter.notifyDataSetChanged();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}

		// Reads the saved chat off the main thread and stores the largest numeric "e" value found
		// under "time"; for example, entries with "e" of 1200 and 1500 store 1500.
		new Thread() {
			@Override
			public void run() {
				long lastReceivedTime = 0;
				historyJson = FileStorage.read(productName, "CHATDATA.txt");
				if (!historyJson.equals("")) {
					try {
						JSONArray savedChat = new JSONArray(historyJson);

						for (int i = 0; i < savedChat.length(); i++) {
							JSONObject jsonObject = (JSONObject) savedChat
									.opt(i);
							if (Long.parseLong(jsonObject.getString("e")) > lastReceivedTime) {
								lastReceivedTime = Long.parseLong(jsonObject
										.getString("e"));
							}
						}

						cacheEditor.putLong("time", lastReceivedTime).apply();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The list update is left to the handler so it runs on the main thread, and
				// because the handler runs only after onCreate returns, messageAdapter is already
				// set when it is used.
				handler.sendEmptyMessage(CHAT_LOADED_MESSAGE);
			}
		}.start();

		messageAdapter = new MessageListAdapter(this, messages);
		messageList.setAdapter(messageAdapter);

		// Loads older history when the user drags downward while the list is scrolled to its very
		// top.
		messageList.setOnTouchListener(new View.OnTouchListener() {
			int curY = 0;
			int lastY = 0;

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					curY = (int) event.getY();
					lastY = curY;
					break;
				case MotionEvent.ACTION_MOVE:
					curY = (int) event.getY();
					// Positive means the finger moved down since the last event; for example,
					// lastY 100 and curY 130 give 30.
					int diffY = curY - lastY;
					lastY = curY;
					if (diffY > 0) {
						View topChildView = messageList.getChildAt(0);
						// A top of 0 on the first child together with first visible position 0
						// means the list cannot scroll further up; an empty list counts as at the
						// top.
						int topChildTop = topChildView == null ? 0 : topChildView.getTop();
						if (0 == messageList.getFirstVisiblePosition()
								&& topChildTop == 0) {
							try {
								// A new thread may start on every qualifying move event;
								// canLoadHistory is what turns later ones into the toast branch.
								new Thread(new Runnable() {
									public void run() {
										if (canLoadHistory) {
											if (messages != null
													&& !messages.isEmpty()) {
												// The entry at the last index is the oldest, since
												// new entries are inserted at index 0; its timestamp
												// is the value searched for.
												final int lastPosition = messages
														.size() - 1;
												long lastTimestamp = messages
														.get(lastPosition).timestamp;
												historyJson = FileStorage
														.read(productName,
																"HISTORYDATA.txt");
												if (historyJson != null
														&& !historyJson.equals("false")) {
													// Parsed history first, then the current messages
													// appended after it; the appended copy of the last
													// entry always matches below, so any read that is
													// not "false" triggers the replacement.
													List<ChatMessage> messageHistory = FeedbackUtils
															.parseMessages(historyJson);
													messageHistory
															.addAll(messages);
													for (int i = 0; i < messageHistory
															.size(); i++) {
														if (messageHistory
																.get(i).timestamp == lastTimestamp) {
															canLoadHistory = false;
															runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			messages.clear();
																			messages.addAll(messageHistory);
																			messageAdapter
																					.notifyDataSetChanged();
																			// Selects size minus the old last index; for
																			// example, 5 current messages (lastPosition 4) and
																			// 10 history entries give 15 rows and selection 11.
																			messageList
																					.setSelection(messages
																							.size()
																							- lastPosition);

																		}
																	});
														}
													}
												}
											}
										} else {
											// Shown once history has already been merged, so
											// repeated pulls only toast.
											runOnUiThread(new Runnable() {
														@Override
														public void run() {
															CustomToast
																	.makeText(
																			CameraFeedBackMoreActivity.this,
																			getResources()
																					.getString(
																							R.string.feedback_nomore_history))
																	.show();
														}
													});

										}
									}
								}).start();

							} catch (Exception e) {
							}
						}
					}
					break;
				}
				// Returning false leaves the event to the ListView, so normal scrolling still
				// works.
				return false;
			}
		});
		
		getWindow().setBackgroundDrawable(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		Intent serviceIntent = new Intent(this, GetFeedBackService.class);
		// BIND_AUTO_CREATE creates the service while this binding exists; the connection's
		// callbacks do nothing with the binder.
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(GetFeedBackService.ACTION_RECEIVE_MESSAGE);
		// Paired with the unregisterReceiver call in onStop.
		LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		} else if (view.getId() == R.id.feedback_rl_addimage) {
			try {
				// 调用系统图片浏览器
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(photoPickerIntent, 1);
			} catch (Exception e) {
				try {
					CustomToast
							.makeText(this,
									getResources()
											.getString(
													androidx.appcompat.R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow))
							.show();
				} catch (Exception e1) {
				}
			}
		} else if (view.getId() == R.id.feedback_btn_submit) {
			// 处理提交按钮，打开进度条，创建实体并且分析
			content = messageInput.getText().toString();
			email = emailInput.getText().toString();
			// An empty message sends nothing and leaves the dialog closed.
			if (!content.equals("") && content != null) {
				try {
					progressDialog.show();
				} catch (Exception e) {
				}
				feedbackInfo.content = content;
				// A blank or missing email is sent as an empty string rather than left unset.
				if ((email != null) && (!email.equals(""))) {
					feedbackInfo.email = email;
				} else {
					feedbackInfo.email = "";
				}
				if (pickedImage != null && !pickedImage.isRecycled()) {
					try {
						// 图片压缩为JPEG并转为Base64
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// Quality 100 JPEG, then Base64 text so the image fits into the JSON
						// "image" field.
						pickedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						byte[] bytes = stream.toByteArray();
						stream.close();
						feedbackInfo.image = Base64.encodeToString(bytes, Base64.DEFAULT);
					} catch (IOException e) {
					}
				}
				// Offline, nothing is queued; the draft is saved and the dialog closed at once.
				if (FeedbackUtils.isNetworkAvailable(this)) {
					// buildFeedbackJson reads only element 0, and the finally block empties the
					// list whether the post succeeds, fails or throws.
					pendingFeedbacks.add(feedbackInfo);
					new Thread() {
						@Override
						public void run() {
							// 异步线程，向服务器发送反馈信息，上传并清除队列中所有实体
							Message msg = new Message();
							try {
								String json = buildFeedbackJson(pendingFeedbacks);
								boolean success = postFeedback(json);
								if (success) {
									msg.what = SUCCESS_MESSAGE;
								} else {
									msg.what = FAILED_MESSAGE;
								}
							} catch (Exception e) {
								// Exceptions from postFeedback, including checked ones rethrown
								// through sneakyThrow, all become a failure message.
								msg.what = FAILED_MESSAGE;
							} finally {
								pendingFeedbacks.clear();
							}
							handler.sendMessage(msg);
						}

					}.start();
				}else{
					try {
						CustomToast
								.makeText(this,
										getResources()
												.getString(
														androidx.appcompat.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon))
								.show();
					} catch (Exception e) {
					}
					cacheEditor.putString("content_cache", content);
					cacheEditor.apply();
					progressDialog.cancel();
				}
			}
		}
	}

	/**
	 * Serialises only the first FeedbackInfo into a flat JSON object, with the image name under
	 * "screenshot"; a null or empty list gives "". JSON errors leave as the original exception
	 * through sneakyThrow.
	 */
	public static String buildFeedbackJson(List<FeedbackInfo> list) {
		JSONObject jsonObject = new JSONObject();
		try {
			if ((list != null) && (list.size() > 0)) {
				jsonObject.put("uid", list.get(0).uid);
				jsonObject.put("content", list.get(0).content);
				jsonObject.put("email", list.get(0).email);
				jsonObject.put("phone_model", list.get(0).phoneModel);
				jsonObject.put("android_version", list.get(0).androidVersion);
				jsonObject.put("country", list.get(0).country);
				jsonObject.put("operator", list.get(0).operator);
				jsonObject.put("image", list.get(0).image);
				jsonObject.put("screenshot", list.get(0).imageName);
				jsonObject.put("product_name", list.get(0).productName);
				jsonObject.put("product_version", list.get(0).productVersion);
				jsonObject.put("product_version_code", list.get(0).productVersionCode);
				return jsonObject.toString();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		return "";
	}

	/**
	 * 处理发送信息到服务器的相关设置
	 * 
	 * @param json
	 *            实体json
	 * @return 成功/失败
	 */
	public static boolean postFeedback(String json) {
		// Sends the JSON bytes as the raw POST body with a 5 second connect timeout and reports
		// true only for status 200; any other status is false and any thrown exception is passed
		// on unchanged.
		try {
			URL url = new URL(System.getProperty("feedback.server", "http://203.0.113.10:8000") + "/web_feedback_wallpaper/feedback/insertdb_back.php");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "utf-8");
			conn.connect();
			OutputStream out = conn.getOutputStream();
			// getBytes() encodes with the platform default charset.
			out.write(json.getBytes());
			out.flush();
			out.close();
			// Reading the status code makes the connection complete the request before it is
			// disconnected.
			int responseCode = conn.getResponseCode();
			conn.disconnect();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// 原样抛出受检异常，不包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call sites, so the compiler asks for no throws
		// clause, while the erased cast lets the original checked exception pass out unwrapped;
		// the return type only lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}


	@Override
	public void onStop() {
		super.onStop();
		// The list is turned into JSON on the main thread so the writer thread works on a
		// snapshot, not on the live list.
		chatHistory = FeedbackUtils.toJsonArray(messages);
		new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				FileStorage.write(chatHistory.toString(),
						FileStorage.getDirectory(productName), "CHATDATA.txt");
				if (chatHistory != null) {
					// Cleared after writing; the next onStop rebuilds it from messages.
					chatHistory = null;
				}
			}
		}).start();

		try {
			// Both calls sit in one try because unbindService throws when the service is not
			// bound, and a failure there would also skip the unregister.
			unbindService(connection);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		try {
			// The bitmap is freed only if it is still live; recycling an already recycled one is
			// avoided by the check.
			if (pickedImage != null && !pickedImage.isRecycled()) {
				pickedImage.recycle();
				pickedImage = null;
			}
		} catch (Exception e) {
		}
		
		if (messages != null) {
			messages.clear();
		}
		
		if (pendingFeedbacks != null) {
			pendingFeedbacks.clear();
		}
		
		historyJson = null;
		
		if (messageInput != null && textWatcher != null) {
			messageInput.removeTextChangedListener(textWatcher);
		}
		
		super.onDestroy();
	}

	private ImageView previewImage;

	// 从系统图片浏览器获得图片后的处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results of the picker started with request code 1 are handled.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				
				try {
					Uri imageUri = data.getData();
					try {
						// If decoding fails, pickedImage keeps any earlier picture, while the name
						// below is still taken from the new URI.
						pickedImage = MediaStore.Images.Media
								.getBitmap(this.getContentResolver(),
										imageUri);
					} catch (Exception e) {
						
					}
					// Takes the file name after the last slash of the stored path; for example,
					// "/sdcard/DCIM/a.jpg" gives "a.jpg", and a path with no slash gives null, so
					// no name or preview is shown.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.getContentResolver().query(imageUri,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					imageName = cursor.getString(columnIndex);
					int lastSlash = imageName.lastIndexOf("/");
					if (lastSlash != -1) {
						imageName = imageName.substring(lastSlash + 1);
					} else {
						imageName = null;
					}
					feedbackInfo.imageName = imageName;
					if (imageName != null && !imageName.equals("")) {
						imageNameView.setText(imageName);

						// A tenth-size thumbnail with disk caching turned off fills the preview,
						// and the preview container is then made visible.
						Glide.with(this).load(imageUri).asBitmap()
								.diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.1f)
								.into(previewImage);

						findViewById(R.id.image_layout).setVisibility(
								View.VISIBLE);

					}
					cursor.close();
				} catch (Exception e) {
				}
				
			}
		}
	}

	/**
	 * Exists only so bindService and unbindService have a connection object; both callbacks are
	 * empty.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		public final void onServiceConnected(ComponentName componentName,
				IBinder binder) {
		}

		public final void onServiceDisconnected(
				ComponentName componentName) {
		}

	};

	/**
	 * Server replies are parsed and inserted at index 0, then the largest timestamp across the
	 * whole list is saved under "time"; for example, timestamps 900, 1500 and 1200 store 1500.
	 */
	public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (GetFeedBackService.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {

				String data = intent.getStringExtra("data");

				if (data != null && !data.equals("")) {
					messages.addAll(0, FeedbackUtils.parseServerMessages(data));

					long lastReceivedTime = 0;
					if (!messages.isEmpty()) {

						for (ChatMessage message : messages) {
							if (lastReceivedTime < message.timestamp)
								lastReceivedTime = message.timestamp;
						}

						cacheEditor.putLong("time", lastReceivedTime).apply();
					}

					messageAdapter.notifyDataSetChanged();
				}
			}
		}
	};


	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any text enables the submit button with the blue background; empty text disables it
			// and shows grey.
			if (s.length() > 0) {
				submitButton.setClickable(true);
				submitButton
						.setBackgroundResource(R.drawable.feedback_btn_blue_bg);
			} else {
				submitButton.setClickable(false);
				submitButton
						.setBackgroundResource(R.drawable.feedback_btn_gray_bg);
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key exits with the same animation as the on-screen back button.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(0, R.anim.activity_out);

			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
