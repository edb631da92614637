/*
 * Keeps a static, name-keyed registry of MonitorContextImpl objects and at most one scheduled
 * MonitorAction per monitored webservice name. initialize() creates the event processor, sized
 * from HttpConfiguration. It then loads a context for every stored webservice inside a
 * SystemAction wrapping a TransactionAction. Completed requests arrive through onRequestComplete
 * and are queued on that processor. alterMonitorContext and the schedule methods keep the registry
 * and the scheduler in step, and each new schedule first terminates any action registered under
 * the same name.
 */
package com.drabenix.webservice.monitor;

import com.drabenix.error.TLException;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.SystemAction;
import com.drabenix.server.action.TransactionAction;
import com.drabenix.server.entryid.ExternalEntryId;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.ntask.Processor;
import com.drabenix.util.ntask.ProcessorFactory;
import com.drabenix.util.scheduler.Scheduler;
import com.drabenix.util.scheduler.SchedulerException;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.dataobjects.Webservice;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.types.OverflowException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <code>MonitorContextManager</code> manages a registry of monitor checks
 * registered for webservice requests.
 */
public class MonitorContextManager {

	/**
	 * <code>WS_MONITOR_PROCESSOR_NAME</code> Processor Name
	 */
	private static final String WS_MONITOR_PROCESSOR_NAME =
		"WSMonitorEventProcessor";

	/**
	 * <code>MONITOR_CONTEXT_REGISTRY</code> Map of registered monitors
	 */
	private static final Map<CharArrayReference, MonitorContextImpl> MONITOR_CONTEXT_REGISTRY =
		Collections.synchronizedMap(new HashMap<CharArrayReference, MonitorContextImpl>());

	/**
	 * <code>m_monitorEventProcessor</code> Processor
	 */
	private static Processor m_monitorEventProcessor;

	/**
	 * <code>onRequestComplete</code> add the monitor event to processor queue
	 * @param event MonitorEvent
	 */
	public static void onRequestComplete(MonitorEvent event) {
		if (LogHandler.IS_DEBUG_ENABLED)
			LogHandler.logDebug(
				"MonitorContextManager:onRequestComplete ---monitor event for websrevice ="
					+ event.getWebserviceName());
		// Events are queued and handled on the processor's threads, not on the request thread.
		// Without a processor (initialize failed) the event is dropped.
		if (m_monitorEventProcessor != null)
			m_monitorEventProcessor.execute(event);
	}

	/**
	 * <code>initialize</code> method to load monitor data for each webservice.
	 */
	public static void initialize() {
		try {
			HttpConfiguration configuration =
				HttpConfiguration.getHttpConfiguration(null);
			MonitorEventProcessorContext monitorEventProcessorContext =
				new MonitorEventProcessorContext(
					configuration.getMonitorMinProcessors(),
					configuration.getMonitorMaxProcessors());
			// Must exist before any event arrives; if initialize fails, onRequestComplete drops
			// the events.
			m_monitorEventProcessor = ProcessorFactory.getProcessorFactory().createProcessor(WS_MONITOR_PROCESSOR_NAME, monitorEventProcessorContext);

			initMonitorActions();
		} catch (Exception ex) {
			if (LogHandler.IS_ERROR_ENABLED) {
				LogHandler.logException(ex, "MonitorContextManager failed to initialize");
			}
		}
	}

	/**
	 * <code>shutdown</code> closes the event processor and empties
	 * the monitor registry.
	 */
	public static void shutdown() {
		try {
			// If close() throws, or the processor is null after a failed initialize, the registry
			// is not cleared and the Throwable is only logged.
			m_monitorEventProcessor.close();
			MONITOR_CONTEXT_REGISTRY.clear();
		} catch (Throwable ex) {
			if (LogHandler.IS_INFO_ENABLED) {
				LogHandler.logInfo(
					"MonitorContextManager : exception while shutdown"
						+ ex.getMessage());
			}
		}
	}

	/**
	 * <code>lookUpMonitorContext</code>
	 * @param webServiceName
	 * @return
	 */
	public static MonitorContext lookUpMonitorContext(CharArrayReference webServiceName) {
		// Returns null when the webservice has no registered context.
		return MONITOR_CONTEXT_REGISTRY.get(webServiceName);
	}

	/**
	 * <code>loadMonitorContext</code>
	 * @param webservice
	 */
	public static void loadMonitorContext(WebService webservice) {
		if (webservice != null && webservice.isMonitoringAllowed()) {
			if (LogHandler.IS_DEBUG_ENABLED)
				LogHandler.logDebug(
					"MonitorContextManager:loadMonitorContext :creating monitor context ---- for webservice "
						+ webservice.getName());
			MonitorContextImpl monitorCntxtImpl =
				new MonitorContextImpl(webservice);
			// Replaces any context already registered under this name.
			MONITOR_CONTEXT_REGISTRY.put(
				webservice.getName(),
				monitorCntxtImpl);
			scheduleMonitorContext(webservice, monitorCntxtImpl);
		}
	}

	public static void alterMonitorContext(WebService webservice) {
		if (webservice != null) {
			if (LogHandler.IS_DEBUG_ENABLED)
				LogHandler.logDebug(
					"MonitorContextManager: alerting monitor context ---- for webservice "
						+ webservice.getName());
			MonitorContextImpl monitorCntxtImpl =
				MONITOR_CONTEXT_REGISTRY.get(webservice.getName());		
			// When monitoring is switched off, the context is dropped and its action terminated so
			// it stops saving. A name with no context and monitoring off is left alone.
			if (monitorCntxtImpl != null && !webservice.isMonitoringAllowed()) {
				MONITOR_CONTEXT_REGISTRY.remove(webservice.getName());
				MonitorAction monitorAction =
					(MonitorAction) Scheduler.getInstance().getSchedule(
						webservice.getName().toString());
				if (monitorAction != null)
					monitorAction.terminate();
				return;
			} else if (webservice.isMonitoringAllowed()) {
				if (monitorCntxtImpl == null) {
					monitorCntxtImpl = new MonitorContextImpl(webservice);
				} else {
					// An existing context keeps its statistics and only takes on the new settings.
					monitorCntxtImpl.resetWebservice(webservice);
				}
				MONITOR_CONTEXT_REGISTRY.put(
					webservice.getName(),
					monitorCntxtImpl);
				scheduleMonitorContext(webservice, monitorCntxtImpl);
			}
		}
	}

	public static void scheduleMonitorContext(WebService webservice) {
		// If no context is registered, the new MonitorAction receives null as its context.
		scheduleMonitorContext(
			webservice,
			MONITOR_CONTEXT_REGISTRY.get(webservice.getName()));
	}

	public static void removeMonitorContext(WebService webservice) {
		// Collections.synchronizedMap locks on the map itself, so this block shares the map's
		// internal lock.
		synchronized (MONITOR_CONTEXT_REGISTRY) {
			MONITOR_CONTEXT_REGISTRY.remove(webservice.getName());
		}
	}

	/**
	 * <code>clearAllMonitorData</code>
	 */
	public static void clearAllMonitorData() {
		MonitorContextImpl monitorCntxtImpl = null;
		// Iterating a synchronizedMap view requires holding the map's lock; each clearMonitorData
		// call then also takes its own context's lock.
		synchronized (MONITOR_CONTEXT_REGISTRY) {
		Iterator<MonitorContextImpl> monitorList =
			MONITOR_CONTEXT_REGISTRY.values().iterator();
		while (monitorList.hasNext()) {
			monitorCntxtImpl = monitorList.next();
			if (monitorCntxtImpl != null) {
				monitorCntxtImpl.clearMonitorData();
			}
		}
		}
	}

	private static void scheduleMonitorContext(
		WebService webservice,
		MonitorContextImpl monitorCntxtImpl) {
		// No new action is scheduled for an empty, invalid or overflowing interval, or for one of
		// 0 or less. In those cases any earlier action stays registered.
		if (webservice.getPollingInterval().isEmpty())
			return;
		if (!webservice.getPollingInterval().validate())
			return;
		long timeInMillis = 0;
		try {
			timeInMillis = webservice.getPollingInterval().getTotalMilliseconds();
		} catch (OverflowException e) {
		}
		// An overflow leaves timeInMillis at 0, which this check rejects.
		if (timeInMillis > 0) {
			MonitorAction monitorAction =
				(MonitorAction) Scheduler.getInstance().getSchedule(
					webservice.getName().toString());
			// The old action is terminated first so that it stops recurring and saving before its
			// replacement is registered.
			if (monitorAction != null)
				monitorAction.terminate();
			monitorAction =
				new MonitorAction(
					timeInMillis,
					webservice.getName(),
					monitorCntxtImpl);
			try {
				Scheduler.getInstance().register(monitorAction);
			} catch (SchedulerException ex) {
				// Lets the context's next updateMonitorData retry the scheduling through
				// checkIfScheduled.
				monitorCntxtImpl.setScheduled(false);
			} catch (InterruptedException ex) {
				monitorCntxtImpl.setScheduled(false);
			}
		}
	}
	
	private static void initMonitorActions() {
		Action doLoadMonitor = new Action() {
			public void doExecute() {
				try {
					Iterator webserviceList =
						DefaultWebserverContext.getInstance(null).getAllWebServiceNames();
					CharArrayReference tempWebServiceName = null;
					InternalEntryId tempInternalEntryId = null;
					WebService tempWebService = null;
					while (webserviceList.hasNext()) {
						tempWebServiceName = (CharArrayReference) webserviceList.next();
						tempInternalEntryId =
							new InternalEntryId(
								new ExternalEntryId(
									ServerRuntime.getInstance(),
									WebService.getStorageURI(
										tempWebServiceName).toString()));
						// Retention and interval come from the stored data object for each name in
						// turn.
						Webservice tempDO =
							(Webservice) tempInternalEntryId
								.unmarshall(Webservice.class);
						tempWebService = new WebService(tempWebServiceName);
						tempWebService.setMonitorRetention(
							new CharString(tempDO.getRetention()));
						tempWebService.setPollingInterval(
							new CharString(tempDO.getInterval()));
						MonitorContextManager.loadMonitorContext(tempWebService);
					}
				} catch (TLException ex) {
					// A TLException ends the loop, so webservices after the failing one get no
					// context.
					if (LogHandler.IS_ERROR_ENABLED) {
						LogHandler.logException(
							ex,
							"exception while loading the monitor actions");
					}
				}
			}
		};
		SystemAction systemAction =
			new SystemAction(new TransactionAction(doLoadMonitor));
		systemAction.execute();
	}
}
