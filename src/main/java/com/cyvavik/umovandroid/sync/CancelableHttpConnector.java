package com.cyvavik.umovandroid.sync;

import android.content.Context;

/**
 * Este objeto faz chamadas ao HttpConnector abstraído em uma thread, 
 * permitindo o cancelamento dessa chamada através do método cancel().
 *
 */
public class CancelableHttpConnector {
	
	private HttpConnector connector;
	private boolean canceled = false;
	private boolean executed;
	private volatile boolean finished = false;

	public CancelableHttpConnector(Context context) {
		connector = new HttpConnector(context);
	}
	
	/**
	 * A ideia desse método é se parecer bastante com o connect do HttpConnector (mesmos parametros,
	 * mesma semântica, etc).
	 */
	public HttpConnectorResult connect(final String urlStr, final String data,
			final int connectionTimeout, final int readTimeout, final boolean compress) {
		
		// Each instance allows one threaded connect; a second call throws.
		checkAlreadyExecuted();
		Thread thread = new Thread() {
			@Override
			public void run() {
				connector.connect(urlStr, data, connectionTimeout, readTimeout, compress);
				// finished is set under the instance lock, so cancel() cannot mark a completed
				// request as canceled.
				synchronized (CancelableHttpConnector.this) {
					finished = true;
				}
			}
		};
		thread.start();
		// Blocks the caller until the request finishes or cancel() is called from another thread,
		// polling every 250 ms. After a cancel the request thread keeps running and its result is
		// ignored.
		waitThread();
		if (canceled) {
			return createCanceledResult();
		} else {
			return connector.getResult();
		}
	}

	/**
	 * Runs on the caller's thread and cannot be canceled. It does not count as the single allowed
	 * use.
	 */
	public HttpConnectorResult connectWithoutThread(final String urlStr, final String data,
			final int connectionTimeout, final int readTimeout, final boolean compress) {
		return connector.connect(urlStr, data, connectionTimeout, readTimeout, compress);
	}

	/**
	 * Este método cancela a execução em background do http connector.
	 */
	synchronized public void cancel() {
		// Cancel after completion has no effect, so a finished request still returns its real
		// result.
		if (!finished) {
			canceled = true;
			finished = true;
		}
	}
	
	private HttpConnectorResult createCanceledResult() {
		HttpConnectorResult result = new HttpConnectorResult();
		result.setSuccess(false);
		result.setCanceled(true);
		return result;
	}

	private void waitThread() {
		while (!finished) {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				//Nao tem problema se for interrompido, simplesmente continua executando este loop
			}
		}
	}

	private void checkAlreadyExecuted() {
		if (executed) {
			throw new IllegalStateException("CancelableHttpConnector was already used, create a new instance to use it again.");
		}
		executed = true;
	}

	
}
