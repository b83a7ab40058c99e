/*
 * Downloads a set of image URLs as scaled bitmaps through a shared request queue and passes the
 * results on in batches. The URLs are split into groups of five. For each group, one Volley
 * ImageRequest is queued per URL, and the calling thread blocks by polling until every request in
 * the group has finished. The finished bitmaps are then wrapped into entity models and handed to
 * the worker on a separate thread before the next group starts, so doDownload blocks its caller
 * for the whole download.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.DefaultRetryPolicy;
import com.google.common.collect.Lists;
import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DownloadImagesEntityRequester {

	
	/**
	 * Number of URLs requested together before the requester waits for their results; for example,
	 * 12 URLs give groups of 5, 5 and 2.
	 */
	private static final int THREAD_SIZE = 5;
	private int imageSize;
	private Set<String> urls;
	private DownloadImagesEntityQueue queue ;
	private DownloadImagesEntityWorker worker;
	
	public DownloadImagesEntityRequester(Context context, Set<String> urls){
		this.urls = urls;
		queue = DownloadImagesEntityQueue.getInstance(context);
		worker = new DownloadImagesEntityWorker(context);
		// Dimension resource converted to pixels and truncated to int, used as both the maximum
		// width and the maximum height of each decoded bitmap.
		imageSize = (int) context.getResources().getDimension( R.dimen.imageMaxSizeIconByScreenDensity);
	}
	
	public void doDownload(){
		
		// The set is copied into a list so Lists.partition can split it, and group membership
		// follows the set's iteration order.
		List<List<String>> partition = Lists.partition(new ArrayList<>(this.urls),THREAD_SIZE);
		
		for (List<String> threadSubList : partition) {

			List<DownloadImagesEntityModel> downloadedEntity = new ArrayList<DownloadImagesEntityModel>();
			List<ResponseResultModel> listOfResponseResultModel = 	new ArrayList<ResponseResultModel>();
			
			for (String url : threadSubList) {
				
				
				RequestFuture<Bitmap> future = RequestFuture.newFuture();
				
				// The future is passed as both the response listener and the error listener, so it
				// completes either with the bitmap or with the request's error.
				ImageRequest imageRequest = new ImageRequest(url,
				
						future,
						imageSize,
						imageSize,
						ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
						
						future);
				
				imageRequest.setRetryPolicy(new DefaultRetryPolicy());
				
				queue.addRequestToQueue(imageRequest);
				
				
				listOfResponseResultModel.add(new ResponseResultModel(url, future));
			}
			
			// Blocks this thread until every request in the current group is done, so results are
			// collected only after the whole group finishes.
			waitUntilAllFuturesAreDone(listOfResponseResultModel);
			
			processResultDownload(listOfResponseResultModel, downloadedEntity);
			
			onSuccessIterate(downloadedEntity);
		}
		
    }
    
    /**
     * Faz a verificação se todos os downloads já terminaram
     */
    private void waitUntilAllFuturesAreDone(List<ResponseResultModel> list) {
    	// Checks the futures every 100 ms and recurses while any is unfinished, so each wait adds
    	// one stack frame; an empty list returns at once.
    	if(!list.isEmpty()){
    		int threadFuturesDone = 0; 
    		for (ResponseResultModel threadFuture : list) {
    			if(threadFuture.getFuture().isDone()){
    				threadFuturesDone++;
    			}
    		}
    		
    		if(threadFuturesDone < list.size()){
    			UMovUtils.sleep(100L);
    			waitUntilAllFuturesAreDone(list);
    		}
		}
    	
    }
    
    private void processResultDownload(List<ResponseResultModel> listOfResponseResultModel, List<DownloadImagesEntityModel> downloadedEntity){
    	
    	
    	// Every future is already done here, so get returns at once or throws ExecutionException
    	// for a failed request; the catch wraps the whole loop, so the first failure ends
    	// collection for the rest of the group, while entities added before it are still passed
    	// on.
    	try {
    		for (ResponseResultModel responseResultModel : listOfResponseResultModel) {

    			downloadedEntity.add(buildDownloadImagesEntityModel(responseResultModel.getFuture().get(3L, TimeUnit.SECONDS),
    					responseResultModel.getUrl())) ;
    		}
    	} catch (final InterruptedException e) {
    		Log.e("uMov","# Erro ao baixar imagem InterruptedException");
    	} catch (final ExecutionException e) {
    		Log.e("uMov","# Erro ao baixar imagem ExecutionException");
    	} catch (final TimeoutException e) {
    		Log.e("uMov","# Erro ao baixar imagem TimeoutException");
    	}
		
	}
    
    /**
     * Starts a new thread for each group's results, even when the list is empty, so doDownload
     * moves on to the next group without waiting for the worker.
     */
    private void onSuccessIterate(final List<DownloadImagesEntityModel> entities) {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				worker.onDownloadSuccess(entities);
			}
		}).start();
		
		
	}
    
    private DownloadImagesEntityModel buildDownloadImagesEntityModel(Bitmap bitmap, String url) {
		
    	DownloadImagesEntityModel entity = new DownloadImagesEntityModel();
		entity.setUrlsForDownload(url);
		entity.setBitmapsForSave(bitmap);
		
		return entity;
		
	}
    
}
